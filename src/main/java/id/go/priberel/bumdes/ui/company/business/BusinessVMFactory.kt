/*
 * Returns a BusinessViewModel over the given BusinessRepository whatever class is requested, so
 * callers must request BusinessViewModel.
 */
package id.go.priberel.bumdes.ui.company.business

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.BusinessRepository

@Suppress("UNCHECKED_CAST")
class BusinessVMFactory(private val businessRepository: BusinessRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return BusinessViewModel(businessRepository) as T
   }
}
