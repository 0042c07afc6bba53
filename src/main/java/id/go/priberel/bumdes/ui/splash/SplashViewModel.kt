/*
 * Decides where the app goes at startup and reports one SplashViewState through LiveData.
 * initialCheck starts a chain: compare the server's app version with this build, read the locally
 * stored user, check that user's token with the server, then save the refreshed user and post its
 * role. Each step either posts a state and stops or calls the next one. clearDb separately reports
 * whether the database was cleared.
 */
package id.go.priberel.bumdes.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import id.go.priberel.bumdes.BuildConfig
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.scheme.User
import id.go.priberel.bumdes.repository.AppRepository
import id.go.priberel.bumdes.repository.UserRepository
import kotlinx.coroutines.launch
import javax.inject.Inject

class SplashViewModel @Inject constructor(
    private val appRepository: AppRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    /**
     * Replaced on every initialCheck call, so observers of an earlier instance get no later
     * results.
     */
    private lateinit var initialCheckResult: MutableLiveData<Enum<SplashViewState>>
    private lateinit var isClearDbSuccess: MutableLiveData<Boolean>

    /**
     * Returns before the checks finish; the outcome arrives later through postValue.
     */
    fun initialCheck(): MutableLiveData<Enum<SplashViewState>> {
        initialCheckResult = MutableLiveData()

        isAppNeedUpdate()

        return initialCheckResult
    }

    private fun isAppNeedUpdate() {
        viewModelScope.launch {
            try {
                val appVersion = appRepository.getAppVersion()

                if (appVersion == null) {
                    initialCheckResult.postValue(SplashViewState.SERVER_CONNECTION_FAILED)
                    return@launch
                }

                // For example, build code 5 against server value 6 posts APP_NEED_UPDATE, while a
                // server value of 5 or lower continues.
                if (BuildConfig.APP_VERSION_CODE.toInt() < appVersion) {
                    initialCheckResult.postValue(SplashViewState.APP_NEED_UPDATE)
                    return@launch
                }

                userDataCheck()
            } catch (e: Throwable) {
                initialCheckResult.postValue(SplashViewState.INTERNET_NOT_AVAILABLE)
            }
        }
    }

    private fun userDataCheck() {
        val userData = userRepository.userData()
        if (userData == null) {
            initialCheckResult.postValue(SplashViewState.USER_DATA_NOT_EXIST)
            return
        }

        sessionCheck(userData)
    }

    private fun sessionCheck(user: User) {
        // This is a separate coroutine, so its own handler catches its failures.
        viewModelScope.launch {
            try {
                val serverResult = userRepository.sessionCheck(user.accessToken)

                if (serverResult == null) {
                    initialCheckResult.postValue(SplashViewState.SERVER_CONNECTION_FAILED)
                    return@launch
                }

                if (!serverResult.success) {
                    initialCheckResult.postValue(SplashViewState.USER_SESSION_EXPIRED)
                    return@launch
                }

                finalizeSessionCheck(user.accessToken, serverResult.data!!)
            } catch (e: Throwable) {
                initialCheckResult.postValue(SplashViewState.INTERNET_NOT_AVAILABLE)
            }
        }
    }

    private fun finalizeSessionCheck(accessToken: String, data: ResponseData.SessionCheck.Data) {
        // Keeps the original token and takes the role, check-up flag and profiles from the server
        // reply.
        val user = User(
            0,
            accessToken,
            data.role,
            data.isHealthCheckupChecked,
            data.companyProfile,
            data.businessProfile
        )

        userRepository.updateUser(user)

        // role 1 is a company account, role 2 a business account
        when (user.role) {
            1 -> initialCheckResult.postValue(SplashViewState.USER_ROLE_COMPANY)
            2 -> initialCheckResult.postValue(SplashViewState.USER_ROLE_BUSINESS)
        }
    }

    /**
     * Posts true once clearDB returns and false if it throws.
     */
    fun clearDb(): LiveData<Boolean> {
        isClearDbSuccess = MutableLiveData()

        viewModelScope.launch {
            try {
                appRepository.clearDB()
                isClearDbSuccess.postValue(true)
            } catch (e: Throwable) {
                isClearDbSuccess.postValue(false)
            }
        }

        return isClearDbSuccess
    }
}
