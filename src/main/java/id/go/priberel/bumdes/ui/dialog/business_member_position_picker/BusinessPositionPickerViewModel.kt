/*
 * Fetches member positions from the repository in a coroutine and reports through two LiveData
 * values, one for the view state and one for the list. viewState() must be called before
 * getBusinessPosition(), since the state LiveData is lateinit and only assigned there; each call
 * to either replaces its LiveData with a new instance.
 */
package id.go.priberel.bumdes.ui.dialog.business_member_position_picker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import id.go.priberel.bumdes.model.BusinessMemberPosition
import id.go.priberel.bumdes.repository.BusinessRepository
import kotlinx.coroutines.launch

class BusinessPositionPickerViewModel(private val businessRepository: BusinessRepository) : ViewModel() {
    private lateinit var viewState: MutableLiveData<Enum<BusinessPositionPickerViewState>>
    private lateinit var businessMemberPositionResults: MutableLiveData<List<BusinessMemberPosition>>

    fun viewState(): LiveData<Enum<BusinessPositionPickerViewState>> {
        viewState = MutableLiveData()
        return viewState
    }

    fun getBusinessPosition(): LiveData<List<BusinessMemberPosition>> {
        viewState.postValue(BusinessPositionPickerViewState.FETCH_BUSINESS_POSITION)
        businessMemberPositionResults = MutableLiveData()
        // Runs in viewModelScope, so the request is cancelled when the view model is cleared;
        // postValue delivers results on the main thread.
        viewModelScope.launch {
            // A network error (no connection) counts as no response.
            val response = try { businessRepository.getBusinessMemberPositions() } catch (e: Throwable) { null }
            when {
                response == null -> viewState.postValue(BusinessPositionPickerViewState.SERVER_CONNECTION_FAILED)
                response.success.not() -> viewState.postValue(BusinessPositionPickerViewState.FETCH_BUSINESS_POSITION_FAILED)
                else -> {
                    // Success is posted before the data, so the list turns visible as its items
                    // arrive; failures post no list value.
                    viewState.postValue(BusinessPositionPickerViewState.FETCH_BUSINESS_POSITION_SUCCESS)
                    businessMemberPositionResults.postValue(response.data)
                }
            }
        }
        return businessMemberPositionResults
    }
}
