/*
 * Drives the communication screens: each public action posts a loading state, runs one repository
 * call in viewModelScope, and maps the outcome onto CommunicationViewState values. A null response
 * becomes SERVER_CONNECTION_FAILED. A response with success set becomes that action's success
 * state, and the list and detail calls also post their data. Any other response becomes the
 * action's failed state, and a thrown error becomes an internet-error state. viewState() must be
 * called before any action, because it is the only place the state holder is created.
 */
package id.go.priberel.bumdes.ui.company.communication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.repository.CommunicationRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class CommunicationViewModel @Inject constructor(
    private val repository: CommunicationRepository
) : ViewModel() {

    /**
     * Only viewState() sets this. If getListCommunication, getDetailCommunication,
     * replyCommunication or createTicket runs first, it throws
     * UninitializedPropertyAccessException because this lateinit holder is still unset.
     */
    private lateinit var viewState: MutableLiveData<Enum<CommunicationViewState>>
    private val communicationDetailLiveData: MutableLiveData<ResponseData.DetailCommunication.Data> =
        MutableLiveData()
    private val communicationListLiveData = MutableLiveData<List<ResponseData.CommunicationResponse.Data>>()

    fun viewState(): LiveData<Enum<CommunicationViewState>> {
        // Every call replaces the holder, so observers of a LiveData returned by an earlier call
        // receive no further states.
        viewState = MutableLiveData()
        return viewState
    }

    /**
     * This is returned as MutableLiveData, so callers can also post to the same list that
     * getListCommunication fills.
     */
    fun communicationListLiveData(): MutableLiveData<List<ResponseData.CommunicationResponse.Data>> {
        return communicationListLiveData
    }

    fun communicationDetailLiveData(): MutableLiveData<ResponseData.DetailCommunication.Data> =
        communicationDetailLiveData

    fun getListCommunication() {
        // postValue hands values to the main thread later. If the success or failure state is
        // posted before this one is dispatched, observers may see only the later value.
        viewState.postValue(CommunicationViewState.FETCH_COMMUNICATION)
        viewModelScope.launch {
            try {
                val response = repository.getListTicketCommunication()
                if (response == null) {
                    viewState.postValue(CommunicationViewState.SERVER_CONNECTION_FAILED)
                } else if (response.success) {
                    // The state is posted before the list, so a state observer may run before the
                    // list LiveData holds the new data.
                    viewState.postValue(CommunicationViewState.FETCH_COMMUNICATION_SUCCESS)
                    communicationListLiveData.postValue(response.data)
                } else {
                    viewState.postValue(CommunicationViewState.FETCH_COMMUNICATION_FAILED)
                }
            } catch (e: Throwable) {
                // Any throwable from the repository call ends here, whatever its cause.
                viewState.postValue(CommunicationViewState.INTERNET_ERROR)
            }
        }
    }

    /**
     * This uses the same state values as getListCommunication, so an observer cannot tell from the
     * state alone which fetch finished.
     */
    fun getDetailCommunication(id: String) {
        viewState.postValue(CommunicationViewState.FETCH_COMMUNICATION)
        viewModelScope.launch {
            try {
                val response = repository.getDetailTicketCommunication(id)
                if (response == null) {
                    viewState.postValue(CommunicationViewState.SERVER_CONNECTION_FAILED)
                } else if (response.success) {
                    viewState.postValue(CommunicationViewState.FETCH_COMMUNICATION_SUCCESS)
                    communicationDetailLiveData.postValue(response.data)
                } else {
                    viewState.postValue(CommunicationViewState.FETCH_COMMUNICATION_FAILED)
                }
            } catch (e: Throwable) {
                viewState.postValue(CommunicationViewState.INTERNET_ERROR)
            }
        }
    }

    fun replyCommunication(id: String, message: String) {
        viewState.postValue(CommunicationViewState.FETCH_REPLY_COMMUNICATION)
        viewModelScope.launch {
            try {
                val response = repository.replyCommunication(id, message)
                if (response == null) {
                    viewState.postValue(CommunicationViewState.SERVER_CONNECTION_FAILED)
                } else if (response.success) {
                    // A successful reply posts only a state and carries no data, so the screen
                    // must fetch the detail again to see the reply.
                    viewState.postValue(CommunicationViewState.FETCH_REPLY_COMMUNICATION_COMPLETE)
                } else {
                    viewState.postValue(CommunicationViewState.FETCH_REPLY_COMMUNICATION_FAILED)
                }
            } catch (e: Throwable) {
                // Unlike the other actions, a thrown error here posts REPLY_INTERNET_ERROR, which
                // keeps reply errors distinct from fetch errors.
                viewState.postValue(CommunicationViewState.REPLY_INTERNET_ERROR)
            }
        }
    }

    fun createTicket(
        name: String,
        email: String?,
        title: String,
        message: String
    ) {
        viewState.postValue(CommunicationViewState.FETCH_CREATE_COMMUNICATION)
        // email may be null. The request object is built on the calling thread before the
        // coroutine starts.
        val communication =
            RequestParams.CreateCommunication(name, email, title, message)

        viewModelScope.launch {
            try {
                val response = repository.submitCommunication(communication)
                if (response == null) {
                    viewState.postValue(CommunicationViewState.SERVER_CONNECTION_FAILED)
                } else if (response.success) {
                    viewState.postValue(CommunicationViewState.FETCH_CREATE_COMMUNICATION_COMPLETE)
                } else {
                    viewState.postValue(CommunicationViewState.FETCH_CREATE_COMMUNICATION_FAILED)
                }
            } catch (e: Throwable) {
                viewState.postValue(CommunicationViewState.INTERNET_ERROR)
            }
        }
    }
}
