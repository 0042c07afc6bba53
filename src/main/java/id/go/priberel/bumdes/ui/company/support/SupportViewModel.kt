/*
 * Drives the support screen: it fetches help items from the server and stores them through the
 * repository, loads submitted proposals into a LiveData, submits new proposals and saves items
 * locally. Every operation reports progress through one state LiveData. viewState() creates that
 * LiveData, so it must be called before any method that posts state.
 */
package id.go.priberel.bumdes.ui.company.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import id.go.priberel.bumdes.api.BaseResponse
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.scheme.ProposalHelpItem
import id.go.priberel.bumdes.repository.ProposalHelpRepository
import javax.inject.Inject
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SupportViewModel @Inject constructor(private val repository: ProposalHelpRepository) : ViewModel() {
    /**
     * Filled only by getSubmitedProposalHelp on success, and holds no value until then.
     */
    private var proposalSubmitedData: MutableLiveData<List<ResponseData.SubmitedProposalHelp.Data>> = MutableLiveData()
    /**
     * Unassigned until viewState() runs, and posting to it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewState: MutableLiveData<Enum<SupportViewState>>
    // Each call replaces the state holder with a fresh one.
    fun viewState(): LiveData<Enum<SupportViewState>> {
        // Observers of an earlier holder receive no further states.
        viewState = MutableLiveData()
        return viewState
    }
    fun proposalHelpItemFromDB() : LiveData<List<ProposalHelpItem>> {
        return repository.getProposalHelpItemDb()
    }
    fun proposalData(): MutableLiveData<List<ResponseData.SubmitedProposalHelp.Data>> {
        return proposalSubmitedData
    }

    fun getSmallestId(): Int {
        return repository.smallestId
    }

    fun getProposalHelpItem() {
        // The network calls share one mapping: a null response gives SERVER_CONNECTION_FAILED,
        // success false gives FETCH_SUPPORT_FAILED, and any thrown error gives INTERNET_ERROR.
        viewState.postValue(SupportViewState.FETCH_SUPPORT)
        viewModelScope.launch {
            try {
                val response = repository.getProposalHelpItem()
                response?.let {
                    if (!response.success) viewState.postValue(SupportViewState.FETCH_SUPPORT_FAILED)
                    else {
                        // Success is posted only after the database update inside
                        // syncProposalHelpItemInDB returns.
                        syncProposalHelpItemInDB(it)
                    }
                } ?: viewState.postValue(SupportViewState.SERVER_CONNECTION_FAILED)
            }
            catch (e : Throwable) {
                viewState.postValue(SupportViewState.INTERNET_ERROR)
            }
        }
    }

    fun getSubmitedProposalHelp() {
        viewState.postValue(SupportViewState.FETCH_SUPPORT)
        viewModelScope.launch {
            try {
                val response = repository.getSubmitedProposalHelp()
                response?.let {
                    if(!response.success) {
                        viewState.postValue(SupportViewState.FETCH_SUPPORT_FAILED)
                    } else {
                        // State is posted before the data, so a state observer may see success
                        // before proposalData holds the new list.
                        viewState.postValue(SupportViewState.FETCH_SUPPORT_SUCCESS)
                        proposalSubmitedData.postValue(it.data)
                    }
                } ?: viewState.postValue(SupportViewState.SERVER_CONNECTION_FAILED)
            }
            catch (e : Throwable) {
                viewState.postValue(SupportViewState.INTERNET_ERROR)
            }
        }
    }

    private fun syncProposalHelpItemInDB(response: ResponseData.ProposalHelpItemResponse) {
        // A null data field throws here, and the caller's try block turns that into
        // INTERNET_ERROR.
        repository.updateProposalHelpItemToDb(response.data!!)
        viewState.postValue(SupportViewState.FETCH_SUPPORT_SUCCESS)
    }

    fun submitProposalHelp(items: RequestBody, file: MultipartBody.Part) {
        viewState.postValue(SupportViewState.FETCH_SUPPORT)
        viewModelScope.launch {
            try {
                val response = repository.submitProposalHelp(items, file)
                response?.let {
                    if(!response.success) viewState.postValue(SupportViewState.FETCH_SUPPORT_FAILED)
                    else {
                        successSubmitProposal(it)
                    }
                } ?: viewState.postValue(SupportViewState.SERVER_CONNECTION_FAILED)
            }
            catch (e : Throwable) {
                viewState.postValue(SupportViewState.INTERNET_ERROR)
            }
        }
    }

    /**
     * The response body is not read, and reaching here only signals success.
     */
    private fun successSubmitProposal(response: BaseResponse) {
        viewState.postValue(SupportViewState.FETCH_SUPPORT_SUCCESS)
    }

    fun saveProposalItem(proposalHelpItem: ProposalHelpItem) {
        // Runs on the caller's thread with no try block, so a repository error leaves
        // FETCH_SUPPORT as the last state. Back-to-back posts can coalesce, so observers may see
        // only FETCH_SUPPORT_SUCCESS.
        viewState.postValue(SupportViewState.FETCH_SUPPORT)
        repository.saveProposalHelpItemToDb(proposalHelpItem)
        viewState.postValue(SupportViewState.FETCH_SUPPORT_SUCCESS)
    }
}
