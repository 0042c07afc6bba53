/*
 * Runs create, detail and delete requests for income transactions through FinanceRepository inside
 * viewModelScope, and reports progress through one shared viewState LiveData. Each fetch first
 * posts an in-progress state. After the call, a null response becomes SERVER_CONNECTION_FAILED, a
 * response whose success is false becomes the matching _FAILED state, and any other response
 * becomes _SUCCESS. viewState() must be called before any fetch, because it is the only place the
 * lateinit field is assigned.
 */
package id.go.priberel.bumdes.ui.business.finance.income

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.repository.FinanceRepository
import kotlinx.coroutines.launch

class IncomeViewModel(private var financeRepository: FinanceRepository) : ViewModel() {
    private lateinit var incomeDetail: MutableLiveData<ResponseData.IncomeDetail>
    private lateinit var viewState: MutableLiveData<Enum<IncomeViewState>>
    /**
     * Read once, when the view model is built.
     */
    val userRole: Int? = financeRepository.userRole

    /**
     * Each call swaps in a new LiveData, so observers of an earlier one get no further states.
     */
    fun viewState(): LiveData<Enum<IncomeViewState>> {
        viewState = MutableLiveData()
        return viewState
    }

    fun fetchCreateIncome(requestParams: RequestParams.CreateIncomeTransaction) {
        viewState.postValue(IncomeViewState.FETCH_INCOME_CREATE)

        viewModelScope.launch {
            val response = financeRepository.createIncome(requestParams)

            when {
                response == null -> viewState.postValue(IncomeViewState.SERVER_CONNECTION_FAILED)
                !response.success -> viewState.postValue(IncomeViewState.FETCH_INCOME_CREATE_FAILED)
                else -> viewState.postValue(IncomeViewState.FETCH_INCOME_CREATE_SUCCESS)
            }
        }
    }

    /**
     * Returns a new LiveData on each call. Only a successful response is posted to it, so on
     * failure observers see nothing here and must rely on viewState.
     */
    fun fetchDetailIncome(incomeTransactionId: Int): LiveData<ResponseData.IncomeDetail> {
        incomeDetail = MutableLiveData()
        viewState.postValue(IncomeViewState.FETCH_INCOME_DETAIL)

        viewModelScope.launch {
            val incomeDetailResponse = financeRepository.detailIncome(incomeTransactionId)

            when {
                incomeDetailResponse == null ->
                    viewState.postValue(IncomeViewState.SERVER_CONNECTION_FAILED)
                !incomeDetailResponse.success ->
                    viewState.postValue(IncomeViewState.FETCH_INCOME_DETAIL_FAILED)
                else -> {
                    viewState.postValue(IncomeViewState.FETCH_INCOME_DETAIL_SUCCESS)
                    incomeDetail.postValue(incomeDetailResponse)
                }
            }
        }

        return incomeDetail
    }

    fun fetchDeleteIncome(incomeTransactionId: Int) {
        viewState.postValue(IncomeViewState.FETCH_INCOME_DELETE)

        viewModelScope.launch {
            val deleteIncomeResponse = financeRepository.deleteIncome(incomeTransactionId)

            when {
                deleteIncomeResponse == null ->
                    viewState.postValue(IncomeViewState.SERVER_CONNECTION_FAILED)
                !deleteIncomeResponse.success ->
                    viewState.postValue(IncomeViewState.FETCH_INCOME_DELETE_FAILED)
                else ->
                    viewState.postValue(IncomeViewState.FETCH_INCOME_DELETE_SUCCESS)
            }
        }
    }
}
