/*
 * Supplies a ScheduleViewModel over the given ScheduleRepository for any requested class, so
 * callers must ask for ScheduleViewModel.
 */
package id.go.priberel.bumdes.ui.business.schedule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.ScheduleRepository

@Suppress("UNCHECKED_CAST")
class ScheduleVMFactory(private val scheduleRepository: ScheduleRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return ScheduleViewModel(scheduleRepository) as T
   }
}
