/*
 * Runs sign-in through UserRepository on viewModelScope and reports progress as AuthViewState
 * values on one LiveData, while the sign-in response arrives on a separate LiveData.
 * finalizeSignIn stores the returned data as a User and then posts a state for the role.
 * viewState() must be called before signIn or finalizeSignIn, because it creates the LiveData they
 * post to. Each call to viewState() replaces that object, so observers of an earlier one stop
 * getting updates.
 */
package id.go.priberel.bumdes.ui.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.scheme.User
import id.go.priberel.bumdes.repository.UserRepository

import javax.inject.Inject

import kotlinx.coroutines.launch

class AuthViewModel @Inject constructor(private val userRepository: UserRepository) : ViewModel() {

    private lateinit var signInResult: MutableLiveData<ResponseData.SignIn>

    private lateinit var viewState: MutableLiveData<Enum<AuthViewState>>

    fun viewState(): LiveData<Enum<AuthViewState>> {
        viewState = MutableLiveData()
        return viewState
    }

    fun signIn(requestParams: RequestParams.SignIn): LiveData<ResponseData.SignIn> {
        this.signInResult = MutableLiveData()
        // The coroutine captures this local, so it posts to the LiveData returned by this call
        // even if a later signIn replaces the field.
        val signInResult = this.signInResult
        viewState.postValue(AuthViewState.SIGN_IN)

        viewModelScope.launch {

            try {
                val signInResponse: ResponseData.SignIn? = userRepository.signIn(requestParams)

                // When the repository returns null, the returned LiveData never gets a value and
                // only the failure state is posted.
                if (signInResponse == null)
                    viewState.postValue(AuthViewState.SERVER_CONNECTION_FAILED)
                else {
                    signInResult.postValue(signInResponse)
                    viewState.postValue(AuthViewState.SIGN_IN_COMPLETE)
                }

            } catch (exception: Throwable) {
                // Every thrown error is reported as INTERNET_ERROR, whatever its cause.
                viewState.postValue(AuthViewState.INTERNET_ERROR)
            }
        }
        return signInResult
    }

    fun finalizeSignIn(data: ResponseData.SignIn.Data) {
        val user = User(0,
            data.accessToken,
            data.role,
            data.isHealthCheckupChecked,
            data.companyProfile,
            data.businessProfile
        )

        userRepository.saveNewUser(user)

        // Only roles 1 and 2 post a state, and any other role posts nothing after the user is
        // saved.
        when (user.role) {
            1 -> viewState.postValue(AuthViewState.USER_ROLE_COMPANY_ADMIN)
            2 -> viewState.postValue(AuthViewState.USER_ROLE_BUSINESS_ADMIN)
        }
    }
}
