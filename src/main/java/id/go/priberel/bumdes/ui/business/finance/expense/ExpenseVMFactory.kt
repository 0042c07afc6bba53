/*
 * Creates an ExpenseViewModel over the passed FinanceRepository for any class asked for, so it is
 * only usable for ExpenseViewModel.
 */
package id.go.priberel.bumdes.ui.business.finance.expense

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.FinanceRepository

@Suppress("UNCHECKED_CAST")
class ExpenseVMFactory(private val repository: FinanceRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return ExpenseViewModel(repository) as T
   }
}
