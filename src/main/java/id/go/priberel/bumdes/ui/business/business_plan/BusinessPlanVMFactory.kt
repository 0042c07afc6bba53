/*
 * Supplies a BusinessPlanViewModel over the passed BusinessPlanRepository whatever class is
 * requested, so it must only be asked for BusinessPlanViewModel.
 */
package id.go.priberel.bumdes.ui.business.business_plan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.BusinessPlanRepository

@Suppress("UNCHECKED_CAST")
class BusinessPlanVMFactory(private val businessPlanRepository: BusinessPlanRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return BusinessPlanViewModel(businessPlanRepository) as T
   }
}
