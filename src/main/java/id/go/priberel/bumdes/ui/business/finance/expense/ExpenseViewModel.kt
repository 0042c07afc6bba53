/*
 * Runs the create, detail and delete requests for purchase and other expense transactions through
 * the repository and reports each request's progress through one shared view-state LiveData. Every
 * request first posts a start state, then calls the repository in a coroutine tied to the
 * ViewModel, posting a connection-failed state on a null response, a failed state when success is
 * false, and a success state otherwise. The detail requests also return a new LiveData that
 * receives the loaded record on success. Callers must obtain the state stream through viewState()
 * before starting any request.
 */
package id.go.priberel.bumdes.ui.business.finance.expense

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.api.RequestParams.CreateExpenseTransaction
import id.go.priberel.bumdes.api.ResponseData.ExpenseOtherDetail
import id.go.priberel.bumdes.api.ResponseData.ExpensePurchaseDetail
import id.go.priberel.bumdes.repository.FinanceRepository

import kotlinx.coroutines.launch

class ExpenseViewModel(private var financeRepository: FinanceRepository) : ViewModel() {

    /**
     * Assigned only by viewState(); any fetch method called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewState: MutableLiveData<Enum<ExpenseViewState>>
    private lateinit var purchaseDetail: MutableLiveData<ExpensePurchaseDetail>
    private lateinit var otherDetail: MutableLiveData<ExpenseOtherDetail>

    /**
     * Read once from the repository when the ViewModel is constructed, so later changes in the
     * repository are not seen here.
     */
    val userRole: Int? = financeRepository.userRole

    /**
     * Each call replaces the stored LiveData, so later states go only to observers of the most
     * recently returned instance.
     */
    fun viewState(): LiveData<Enum<ExpenseViewState>> {
        viewState = MutableLiveData()
        return viewState
    }

    //Pembelian
    fun fetchCreatePurchase(requestParam: CreateExpenseTransaction) {
        viewState.postValue(ExpenseViewState.FETCH_EXPENSE_CREATE)
        // The repository call runs in viewModelScope, so it is cancelled when the ViewModel is
        // cleared and no result state is posted.
        viewModelScope.launch {
            val response = financeRepository.createPurchase(requestParam)
            // A null response is treated as a connection problem, kept apart from a response the
            // server answered with success false.
            when {
                response == null -> viewState.postValue(ExpenseViewState.SERVER_CONNECTION_FAILED)
                !response.success -> viewState.postValue(ExpenseViewState.FETCH_EXPENSE_CREATE_FAILED)
                else -> viewState.postValue(ExpenseViewState.FETCH_EXPENSE_CREATE_SUCCESS)
            }
        }
    }

    /**
     * Returns a LiveData that is empty at first; it only gets a value if the request succeeds, so
     * callers should also watch the view state for failures.
     */
    fun fetchDetailPurchase(purchaseTransactionId: Int): LiveData<ExpensePurchaseDetail> {
        purchaseDetail = MutableLiveData()
        viewState.postValue(ExpenseViewState.FETCH_EXPENSE_DETAIL)

        viewModelScope.launch {
            val purchaseDetailResponse = financeRepository.detailPurchase(purchaseTransactionId)

            when {
                purchaseDetailResponse == null -> viewState.postValue(ExpenseViewState.SERVER_CONNECTION_FAILED)
                !purchaseDetailResponse.success -> viewState.postValue(ExpenseViewState.FETCH_EXPENSE_DETAIL_FAILED)
                else -> {
                    // The success state is posted before the detail data, so a state observer can
                    // react before the detail observer receives the record.
                    viewState.postValue(ExpenseViewState.FETCH_EXPENSE_DETAIL_SUCCESS)
                    purchaseDetail.postValue(purchaseDetailResponse)
                }
            }
        }
        return purchaseDetail
    }

    /**
     * Gives back nothing; the outcome is reported only through the shared view state.
     */
    fun fetchDeletePurchase(purchaseTransactionId: Int) {
        viewState.postValue(ExpenseViewState.FETCH_EXPENSE_DELETE)

        viewModelScope.launch {
            val purchaseDeleteResponse = financeRepository.deletePurchase(purchaseTransactionId)

            when {
                purchaseDeleteResponse == null -> viewState.postValue(ExpenseViewState.SERVER_CONNECTION_FAILED)
                !purchaseDeleteResponse.success -> viewState.postValue(ExpenseViewState.FETCH_EXPENSE_DELETE_FAILED)
                else -> viewState.postValue(ExpenseViewState.FETCH_EXPENSE_DELETE_SUCCESS)
            }
        }
    }

    //Lain-Lain
    fun fetchCreateOther(requestParam: CreateExpenseTransaction) {
        viewState.postValue(ExpenseViewState.FETCH_EXPENSE_CREATE)

        viewModelScope.launch {
            val other = financeRepository.createOther(requestParam)

            when {
                other == null -> viewState.postValue(ExpenseViewState.SERVER_CONNECTION_FAILED)
                !other.success -> viewState.postValue(ExpenseViewState.FETCH_EXPENSE_CREATE_FAILED)
                else -> viewState.postValue(ExpenseViewState.FETCH_EXPENSE_CREATE_SUCCESS)
            }
        }
    }

    fun fetchDetailOther(otherTransactionId: Int): LiveData<ExpenseOtherDetail> {
        otherDetail = MutableLiveData()
        viewState.postValue(ExpenseViewState.FETCH_EXPENSE_DETAIL)

        viewModelScope.launch {
            // This local shadows the otherDetail field, so inside this block the name refers to
            // the response and not to the LiveData.
            val otherDetail = financeRepository.detailOther(otherTransactionId)

            when {
                otherDetail == null -> viewState.postValue(ExpenseViewState.SERVER_CONNECTION_FAILED)
                !otherDetail.success -> viewState.postValue(ExpenseViewState.FETCH_EXPENSE_DETAIL_FAILED)
                else -> {
                    viewState.postValue(ExpenseViewState.FETCH_EXPENSE_DETAIL_SUCCESS)
                    // The qualified name is needed to reach the field here, because the bare name
                    // means the local response.
                    this@ExpenseViewModel.otherDetail.postValue(otherDetail)
                }
            }
        }

        // Outside the coroutine the name refers to the field again, so this returns the LiveData
        // created above.
        return otherDetail
    }

    /**
     * Works the same way as the purchase delete, but calls the repository's delete for other
     * expenses.
     */
    fun fetchDeleteOther(otherTransactionId: Int) {
        viewState.postValue(ExpenseViewState.FETCH_EXPENSE_DELETE)

        viewModelScope.launch {
            val other = financeRepository.deleteOther(otherTransactionId)

            when {
                other == null -> viewState.postValue(ExpenseViewState.SERVER_CONNECTION_FAILED)
                !other.success -> viewState.postValue(ExpenseViewState.FETCH_EXPENSE_DELETE_FAILED)
                else -> viewState.postValue(ExpenseViewState.FETCH_EXPENSE_DELETE_SUCCESS)
            }
        }

    }
}
