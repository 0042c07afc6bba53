/*
 * Supplies a FundViewModel over the given FundStatementRepository for every requested class, so
 * callers must ask for FundViewModel.
 */
package id.go.priberel.bumdes.ui.company.fund

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.FundStatementRepository

@Suppress("UNCHECKED_CAST")
class FundVMFactory(private val fundStatementRepository: FundStatementRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return FundViewModel(fundStatementRepository) as T
   }
}
