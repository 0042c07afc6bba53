/*
 * Returns an IncomeViewModel over the given FinanceRepository for every requested class, so
 * callers must request IncomeViewModel.
 */
package id.go.priberel.bumdes.ui.business.finance.income

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.FinanceRepository

@Suppress("UNCHECKED_CAST")
class IncomeVMFactory(private val financeRepository: FinanceRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return IncomeViewModel(financeRepository) as T
   }
}
