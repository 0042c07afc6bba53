/*
 * Gives ViewModelProvider an AuthViewModel over the passed UserRepository for any class asked for,
 * so callers must request AuthViewModel.
 */
package id.go.priberel.bumdes.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.UserRepository

@Suppress("UNCHECKED_CAST")
class AuthVMFactory(private val userRepository: UserRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return AuthViewModel(userRepository) as T
   }
}
