/*
 * Runs the PIN update in viewModelScope and reports on two LiveData streams: a shared viewState
 * that locks and unlocks the dialog form, and a per-call LiveData carrying the response.
 * UPDATE_PIN is posted before the coroutine starts, and a completion or failure state is posted
 * when it ends.
 */
package id.go.priberel.bumdes.ui.dialog.pin_update_dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.api.BaseResponse
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.repository.UserRepository

import javax.inject.Inject

import kotlinx.coroutines.launch

class PinUpdateViewModel @Inject constructor(private val userRepository: UserRepository) : ViewModel() {

    /**
     * Created once and shared by every pinUpdate call, so the dialog observes it a single time.
     */
    private val viewState by lazy { MutableLiveData<Enum<PinUpdateViewState>>() }

    fun viewState(): LiveData<Enum<PinUpdateViewState>> = viewState

    fun pinUpdate(requestParams: RequestParams.PinUpdate): LiveData<BaseResponse> {
        viewState.postValue(PinUpdateViewState.UPDATE_PIN)
        val data = MutableLiveData<BaseResponse>()
        viewModelScope.launch {
            try {
                val result = userRepository.pinUpdate(requestParams)
                when (result) {
                    null -> viewState.postValue(PinUpdateViewState.SERVER_CONNECTION_FAILED)
                    else -> {
                        viewState.postValue(PinUpdateViewState.UPDATE_PIN_COMPLETE)
                        data.postValue(result)
                    }
                }
            } catch (e: Throwable) {
                // A thrown error unlocks the form and posts null, which the dialog treats as no
                // internet.
                viewState.postValue(PinUpdateViewState.UPDATE_PIN_COMPLETE)
                data.postValue(null)
            }
        }
        return data
    }
}
