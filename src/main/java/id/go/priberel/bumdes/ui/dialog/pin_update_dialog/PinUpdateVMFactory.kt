/*
 * Builds a PinUpdateViewModel over the passed UserRepository for any requested class, so callers
 * must request PinUpdateViewModel.
 */
package id.go.priberel.bumdes.ui.dialog.pin_update_dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.UserRepository

@Suppress("UNCHECKED_CAST")
class PinUpdateVMFactory(private val userRepository: UserRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return PinUpdateViewModel(userRepository) as T
   }
}
