/*
 * Builds a CommunicationViewModel over the passed CommunicationRepository for any requested class,
 * so it should only be asked for CommunicationViewModel.
 */
package id.go.priberel.bumdes.ui.company.communication

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.CommunicationRepository

@Suppress("UNCHECKED_CAST")
class CommunicationVMFactory(private val communicationRepository: CommunicationRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return CommunicationViewModel(communicationRepository) as T
   }
}
