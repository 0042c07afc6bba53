/*
 * Creates a UserCheckupViewModel over the passed UserRepository for every class asked for, so it
 * must be used for that model only.
 */
package id.go.priberel.bumdes.ui.common.user_checkup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.UserRepository

@Suppress("UNCHECKED_CAST")
class UserCheckupVMFactory(private val userRepository: UserRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return UserCheckupViewModel(userRepository) as T
   }
}
