/*
 * Runs a user checkup through UserRepository and reports progress as UserCheckupViewState values
 * on LiveData. viewState() must be called before userCheckup(), because viewState() is what
 * creates the backing MutableLiveData. Each call to viewState() replaces that object, so observers
 * of an earlier one get no further updates. A successful result is stored in the repository before
 * success is posted.
 */
package id.go.priberel.bumdes.ui.common.user_checkup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.repository.UserRepository

import kotlinx.coroutines.launch

class UserCheckupViewModel(private val userRepository: UserRepository) : ViewModel() {
    private lateinit var viewState: MutableLiveData<Enum<UserCheckupViewState>>
    fun viewState(): LiveData<Enum<UserCheckupViewState>> {
        viewState = MutableLiveData()
        return viewState
    }

    fun userCheckup(requestParams: RequestParams.UserCheckup) {
        // postValue is used here and inside the coroutine, so posting works from whichever thread
        // the repository call resumes on.
        viewState.postValue(UserCheckupViewState.FETCH_USER_CHECKUP)

        viewModelScope.launch {
            val userCheckup = userRepository.userCheckup(requestParams)

            // A null result maps to SERVER_CONNECTION_FAILED and a result with success false maps
            // to FETCH_USER_CHECKUP_FAILED; only a successful result reaches finalizeUserCheckup.
            if (userCheckup == null) {
                viewState.postValue(UserCheckupViewState.SERVER_CONNECTION_FAILED)
            } else if (!userCheckup.success) {
                viewState.postValue(UserCheckupViewState.FETCH_USER_CHECKUP_FAILED)
            } else finalizeUserCheckup(userCheckup.badge!!)

        }
    }

    /**
     * The completion flag and badge are saved first, so observers reacting to the success state
     * can already read them from the repository.
     */
    private fun finalizeUserCheckup(data: ResponseData.UserCheckup.Data) {
        userRepository.setUserCheckupComplete()
        userRepository.setUserCompanyBadge(data.label, data.score)

        viewState.postValue(UserCheckupViewState.FETCH_USER_CHECKUP_SUCCESS)
    }
}
