/*
 * Returns a BusinessPositionPickerViewModel over the given BusinessRepository for every class
 * asked for, so callers must request BusinessPositionPickerViewModel.
 */
package id.go.priberel.bumdes.ui.dialog.business_member_position_picker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.BusinessRepository

@Suppress("UNCHECKED_CAST")
class BusinessPositionPickerVMFactory(private val businessRepository: BusinessRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return BusinessPositionPickerViewModel(businessRepository) as T
   }
}
