/*
 * Builds an AreaPickerViewModel over the passed AppRepository for every class asked for, so
 * callers must request that model.
 */
package id.go.priberel.bumdes.ui.dialog.area_picker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.AppRepository

@Suppress("UNCHECKED_CAST")
class AreaPickerVMFactory(private val appRepository: AppRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return AreaPickerViewModel(appRepository) as T
   }
}
