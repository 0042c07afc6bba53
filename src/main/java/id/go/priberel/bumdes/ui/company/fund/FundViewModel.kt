/*
 * Drives the fund screen. The displayed list comes from the local database through the repository.
 * Fetch, create and delete calls go to the server and, when they succeed, write their result into
 * that database. Every operation reports its progress on a single state LiveData: first a FETCH_
 * state, then a success state, a failure state, SERVER_CONNECTION_FAILED when the repository
 * returns null, or an internet error when anything throws. viewState() must be called before any
 * operation, because the state holder is created there.
 */
package id.go.priberel.bumdes.ui.company.fund

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.scheme.FundStatement
import id.go.priberel.bumdes.helpers.transformFundStatementForDb
import id.go.priberel.bumdes.repository.FundStatementRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class FundViewModel @Inject constructor(
    private val fundStatementRepository: FundStatementRepository
) : ViewModel() {

    private lateinit var viewState: MutableLiveData<Enum<FundViewState>>

    /**
     * Each call replaces the holder, so observers of a LiveData returned earlier receive no
     * further states. Calling an operation before this throws, because the lateinit property is
     * still unset.
     */
    fun viewState(): LiveData<Enum<FundViewState>> {
        viewState = MutableLiveData()

        return viewState
    }

    fun fundStatementsFromDb(): LiveData<List<FundStatement>> {
        return fundStatementRepository.fundStatements()
    }

    // START FETCH DATA

    fun getFundStatements(){
        // postValue is used throughout because states are also posted from inside the coroutine,
        // which is not guaranteed to run on the main thread.
        viewState.postValue(FundViewState.FETCH_FUND_STATEMENTS)

        viewModelScope.launch {
            try {
                val response = fundStatementRepository.getFundStatements()

                response?.let {
                    if (!it.success){
                        viewState.postValue(FundViewState.FETCH_FUND_STATEMENTS_FAILED)
                        return@launch
                    }

                    // Server records are converted to database rows before the local store is
                    // updated and success is posted.
                    val fundStatements = transformFundStatementForDb(it.data!!.fundStatements)
                    syncFundStatementsDataInDb(fundStatements)
                } ?: viewState.postValue(FundViewState.SERVER_CONNECTION_FAILED)

            } catch (ex: Throwable) {
                // Any throwable lands here, including one from the conversion or database step, so
                // this state does not only mean a lost connection.
                viewState.postValue(FundViewState.INTERNET_ERROR)
            }
        }
    }

    private fun syncFundStatementsDataInDb(fundStatements: List<FundStatement>){
        fundStatementRepository.updateFundStatementsInDb(fundStatements)

        viewState.postValue(FundViewState.FETCH_FUND_STATEMENTS_SUCCESS)
    }

    // CREATE DATA

    fun createFundStatement(
        requestParams: RequestParams.CreateFundStatement
    ){
        viewState.postValue(FundViewState.FETCH_CREATE_FUND_STATEMENT)

        viewModelScope.launch {
            try {
                val response = fundStatementRepository.createFundStatement(requestParams)

                response?.let {
                    if (!it.success){
                        viewState.postValue(FundViewState.FETCH_CREATE_FUND_STATEMENT_FAILED)
                        return@launch
                    }

                    saveFundStatementInDB(
                        fundStatementData = requestParams,
                        data = it.data!!
                    )
                } ?: viewState.postValue(FundViewState.SERVER_CONNECTION_FAILED)

            } catch (ex: Throwable) {
                viewState.postValue(FundViewState.INTERNET_ERROR)
            }
        }
    }

    private fun saveFundStatementInDB(
        fundStatementData: RequestParams.CreateFundStatement,
        data: ResponseData.CreateFundStatement.Data
    ){
        // The local row is built from the request's own values plus the server-assigned id, not
        // from a server copy, and it starts as not deleted.
        val fundStatement = FundStatement(
            id = data.id,
            type = fundStatementData.fundStatementType,
            desc = fundStatementData.description,
            amount = fundStatementData.amount,
            dateTime = fundStatementData.date,
            isDeleted = false
        )

        fundStatementRepository.saveNewFundStatementInDb(fundStatement)

        viewState.postValue(FundViewState.FETCH_CREATE_FUND_STATEMENT_SUCCESS)
    }

    // DELETE DATA
    fun deleteFundStatement(fundStatement: FundStatement){
        viewState.postValue(FundViewState.FETCH_DELETE_FUND_STATEMENT)

        viewModelScope.launch {
            try {
                val response = fundStatementRepository.deleteFundStatement(fundStatement.id)

                response?.let {
                    if (!it.success){
                        viewState.postValue(FundViewState.FETCH_DELETE_FUND_STATEMENT_FAILED)
                        return@launch
                    }

                    markDeletedFundStatementInDb(fundStatement)
                } ?: viewState.postValue(FundViewState.SERVER_CONNECTION_FAILED)

            } catch (ex: Throwable) {
                // Unlike fetch and create, a thrown error here posts DELETE_INTERNET_ERROR.
                viewState.postValue(FundViewState.DELETE_INTERNET_ERROR)
            }
        }
    }

    private fun markDeletedFundStatementInDb(fundStatement: FundStatement){
        // The caller's own object is changed here: it is flagged and then saved, so the statement
        // is recorded as deleted rather than removed. The adapter greys out rows that carry this
        // flag.
        fundStatement.isDeleted = true

        fundStatementRepository.markAsDeletedFundStatementInDb(fundStatement)

        viewState.postValue(FundViewState.FETCH_DELETE_FUND_STATEMENT_SUCCESS)
    }

}
