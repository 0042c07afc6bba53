/*
 * Starts PIN recovery by sending a phone number to the repository, and reports progress on two
 * LiveData streams: one for the view state and one for the server response. viewState() must be
 * called before fogetPinRequest, because it creates the lateinit holder that the request posts to.
 */
package id.go.priberel.bumdes.ui.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.api.BaseResponse
import id.go.priberel.bumdes.repository.ForgetPinRepository

import javax.inject.Inject

import kotlinx.coroutines.launch

class ForgetPinViewModel @Inject constructor(private val repository: ForgetPinRepository) : ViewModel() {

    private lateinit var viewState: MutableLiveData<AuthViewState>
    private lateinit var resultRequest: MutableLiveData<BaseResponse>

    fun viewState(): LiveData<AuthViewState> {
        // Each call replaces the holder, so observers of LiveData returned by an earlier call get
        // no further states.
        viewState = MutableLiveData()
        return viewState
    }

    fun fogetPinRequest(phone: String): LiveData<BaseResponse> {
        // Every request gets a fresh holder, so a caller observes only its own response.
        resultRequest = MutableLiveData()

        viewState.postValue(AuthViewState.SIGN_IN)

        viewModelScope.launch {
            try {
                val response = repository.submitPhoneForgetPin(phone)

                // A null response ends the attempt with SERVER_CONNECTION_FAILED, and
                // resultRequest never receives a value.
                if (response == null) {
                    viewState.postValue(AuthViewState.SERVER_CONNECTION_FAILED)

                    return@launch
                }

                resultRequest.postValue(response)

                viewState.postValue(AuthViewState.SIGN_IN_COMPLETE)

            } catch (ex: Throwable) {
                ex.printStackTrace()
                // Any exception from the repository call is reported as INTERNET_ERROR.
                viewState.postValue(AuthViewState.INTERNET_ERROR)
            }

        }

        return resultRequest
    }
}
