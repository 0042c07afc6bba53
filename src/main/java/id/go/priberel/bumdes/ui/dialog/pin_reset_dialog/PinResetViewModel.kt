/*
 * Runs the PIN reset request in viewModelScope and reports on two channels: a long-lived
 * view-state LiveData for the form, and a new response LiveData for each call. pinReset posts
 * RESET_PIN before launching, then posts one outcome state when the repository call returns or
 * throws.
 */
package id.go.priberel.bumdes.ui.dialog.pin_reset_dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.api.BaseResponse
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.repository.UserRepository

import javax.inject.Inject

import kotlinx.coroutines.launch

class PinResetViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    // View state, created lazily
    private val viewState: MutableLiveData<PinResetViewState> by lazy { MutableLiveData<PinResetViewState>() }

    // Public Observer for View State Binding
    fun viewState(): LiveData<PinResetViewState> { return viewState }


    /**
     * A non-null response posts RESET_PIN_COMPLETE plus the response. A null response posts only
     * SERVER_CONNECTION_FAILED and leaves the returned LiveData empty. An exception posts
     * RESET_PIN_COMPLETE and a null response.
     */
    fun pinReset(businessUnitId: Int, requestParams: RequestParams.PinReset): LiveData<BaseResponse?> {
        viewState.postValue(PinResetViewState.RESET_PIN)
        val liveData = MutableLiveData<BaseResponse?>()

        viewModelScope.launch {
            try {
                val pinResetResponse = userRepository.pinReset(businessUnitId, requestParams)

                if (pinResetResponse == null) {
                    viewState.postValue(PinResetViewState.SERVER_CONNECTION_FAILED)
                } else {
                    viewState.postValue(PinResetViewState.RESET_PIN_COMPLETE)
                    liveData.postValue(pinResetResponse)
                }


            } catch (throwable: Throwable) {
                viewState.postValue(PinResetViewState.RESET_PIN_COMPLETE)
                liveData.postValue(null)
            }
        }

        return liveData
    }

}
