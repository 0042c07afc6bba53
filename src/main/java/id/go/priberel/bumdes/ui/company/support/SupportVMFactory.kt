/*
 * Returns a SupportViewModel over the given ProposalHelpRepository for any requested class, so
 * callers must request SupportViewModel.
 */
package id.go.priberel.bumdes.ui.company.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.ProposalHelpRepository

@Suppress("UNCHECKED_CAST")
class SupportVMFactory(private val repository: ProposalHelpRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return SupportViewModel(repository) as T
   }
}
