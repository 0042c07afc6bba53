/*
 * Loads a business's finance transactions for a date range from the repository and reports
 * progress through a separate view-state stream. viewState() must be called before
 * fetchFinanceTransaction, because the fetch posts to the state LiveData that viewState() creates.
 * Each fetch first posts a loading state. When the request finishes, it posts either a failure
 * state, or the data followed by the success state.
 */
package id.go.priberel.bumdes.ui.business.finance

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.repository.FinanceRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class FinanceViewModel @Inject constructor(
  private val financeRepository: FinanceRepository
) : ViewModel() {

  private lateinit var financeTransaction: MutableLiveData<ResponseData.Finance>
  private lateinit var viewState: MutableLiveData<Enum<FinanceViewState>>
  val userRole: Int? = financeRepository.userRole
  private val businessId: Int? = financeRepository.businessId

  /**
   * Each call replaces the state LiveData, so observers of an earlier one stop getting updates.
   */
  fun viewState(): LiveData<Enum<FinanceViewState>> {
    viewState = MutableLiveData()
    return viewState
  }

  /**
   * Request Financial Transactions
   * @param startDate Query parameter for start date filter
   * @param endDate Query parameter for end date filter
   *
   * @return Response finance transactions
   */
  fun fetchFinanceTransaction(startDate: String, endDate: String): LiveData<ResponseData.Finance> {
    // A new LiveData is made for each fetch; the caller must observe the returned one to get this
    // date range's result.
    financeTransaction = MutableLiveData()
    viewState.postValue(FinanceViewState.FETCH_FINANCE_TRANSACTION)
    viewModelScope.launch {
      // businessId is read from the repository at construction; the assertion throws inside the
      // coroutine if it was null.
      val response = financeRepository.finances(businessId!!, startDate, endDate)

      // Handle response status
      if (response == null) {
        // Server connection failed
        viewState.postValue(FinanceViewState.SERVER_CONNECTION_FAILED)
      } else if (!response.success) {
        // Failed
        viewState.postValue(FinanceViewState.FETCH_FINANCE_TRANSACTION_FAILED)
      } else if (response.success) {
        // Success
        financeTransaction.postValue(response)
        viewState.postValue(FinanceViewState.FETCH_FINANCE_TRANSACTION_SUCCESS)
      }
    }
    return financeTransaction
  }
}
