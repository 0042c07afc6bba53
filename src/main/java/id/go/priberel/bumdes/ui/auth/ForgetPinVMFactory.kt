/*
 * Builds a ForgetPinViewModel over the given ForgetPinRepository for any requested class, so
 * callers must ask for ForgetPinViewModel.
 */
package id.go.priberel.bumdes.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.ForgetPinRepository

@Suppress("UNCHECKED_CAST")
class ForgetPinVMFactory(private val repository: ForgetPinRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return ForgetPinViewModel(repository) as T
   }
}
