/*
 * Loads the list of company member positions from AppRepository and reports progress through a
 * view-state LiveData plus a separate LiveData for the list. viewState() must be called first,
 * because it creates the lateinit state holder that getCompanyPosition() posts to; calling
 * getCompanyPosition() before that throws. Each getCompanyPosition() call posts
 * FETCH_COMPANY_POSITION and then starts a coroutine in viewModelScope that posts one of three end
 * states.
 */
package id.go.priberel.bumdes.ui.dialog.company_member_position_picker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import id.go.priberel.bumdes.model.CompanyMemberPosition
import id.go.priberel.bumdes.repository.AppRepository
import kotlinx.coroutines.launch

class CompanyPositionPickerViewModel constructor(private val appRepository: AppRepository) :
    ViewModel() {
    private lateinit var viewState: MutableLiveData<Enum<CompanyPositionPickerViewState>>
    private lateinit var companyMemberPositionResults: MutableLiveData<List<CompanyMemberPosition>>

    /**
     * Each call creates a new holder, so only observers of the most recently returned LiveData get
     * later states.
     */
    fun viewState(): LiveData<Enum<CompanyPositionPickerViewState>> {
        viewState = MutableLiveData()
        return viewState
    }

    fun getCompanyPosition(): LiveData<List<CompanyMemberPosition>> {
        viewState.postValue(CompanyPositionPickerViewState.FETCH_COMPANY_POSITION)
        companyMemberPositionResults = MutableLiveData()
        // This call's own LiveData, so a later call that replaces the field does not take its data.
        val results = companyMemberPositionResults
        viewModelScope.launch {
            // A network error (no connection) counts as no response.
            val response = try { appRepository.getCompanyPositions() } catch (e: Throwable) { null }

            when {
                response == null -> viewState.postValue(CompanyPositionPickerViewState.SERVER_CONNECTION_FAILED)
                // Only a successful response puts a list into the results LiveData; the other two
                // outcomes post a state and leave it without a value.
                response.success -> {
                    viewState.postValue(CompanyPositionPickerViewState.FETCH_COMPANY_POSITION_SUCCESS)
                    results.postValue(response.data)
                }
                else -> viewState.postValue(CompanyPositionPickerViewState.FETCH_COMPANY_POSITION_FAILED)
            }
        }

        return companyMemberPositionResults
    }
}
