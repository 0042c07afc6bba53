/*
 * Supplies a BusinessCategoryPickerViewModel over the given BusinessRepository whatever class is
 * requested, so callers must ask for BusinessCategoryPickerViewModel.
 */
package id.go.priberel.bumdes.ui.dialog.business_category_picker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.BusinessRepository

@Suppress("UNCHECKED_CAST")
class BusinessCategoryPickerVMFactory(private val businessRepository: BusinessRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return BusinessCategoryPickerViewModel(businessRepository) as T
   }
}
