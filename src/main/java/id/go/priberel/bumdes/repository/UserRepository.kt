/*
 * Manages the locally stored user record, which is always at id 0, and sends sign-in, session, PIN
 * and checkup requests to the remote API. Local reads and writes go straight to the user DAO. Each
 * network method builds a new Client and runs its call through fetchWithCare, inherited from
 * FetchHandler, with its own error message. Calls that need a token read it from the database when
 * their request lambda runs, so they see a user saved after this repository was built.
 */
package id.go.priberel.bumdes.repository

import android.content.Context

import androidx.lifecycle.LiveData

import id.go.priberel.bumdes.api.BaseResponse
import id.go.priberel.bumdes.api.Client
import id.go.priberel.bumdes.api.FetchHandler
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.AppDB
import id.go.priberel.bumdes.database.scheme.User
import id.go.priberel.bumdes.model.BusinessProfile

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserRepository @Inject constructor(val context: Context): FetchHandler() {
    private val appDB = AppDB.getInstance(context)
    private val userDao = appDB!!.userDao()

    /**
     * Synchronous DAO read of row 0. The result is nullable, so callers must handle null.
     */
    fun userData():User?{
        return userDao.getById(0)
    }
    /**
     * Observable form of userData, for code that watches the stored user instead of reading it
     * once.
     */
    fun userDataAsync():LiveData<User?>{
        return userDao.getByIdAsync(0)
    }
    /**
     * Read from the stored user on each use, so a user saved after this repository was built is seen.
     */
    val accessToken get() = userDao.getAccessTokenById(0)

    /**
     * This setter and the two after it change only the local row at id 0 and send nothing to the
     * server.
     */
    fun setUserCheckupComplete(){
        userDao.setUserCheckupCompleteById(0)
    }

    fun setUserCompanyBadge(badgeLabel:String, badgeScore:String){
        userDao.setBadgeById(0, badgeLabel, badgeScore)
    }

    fun setBusinessProfile(businessProfile:BusinessProfile){
        userDao.setUserBusinessProfile(0, businessProfile)
    }

    /**
     * Sends no token, so it can run before any user has been stored.
     */
    suspend fun signIn(requestParams: RequestParams.SignIn):ResponseData.SignIn?{
        return fetchWithCare(
            serviceFunction = {
                Client(context).fetch.signInAsync(requestParams)
            },
            errorMessage = "SignIn Failed"
        )
    }

    /**
     * Uses the token passed in, not the stored user's accessToken.
     */
    suspend fun sessionCheck(accessToken:String):ResponseData.SessionCheck?{
        return fetchWithCare(
            serviceFunction = {
                Client(context).fetch.sessionCheckAsync(accessToken)
            },
            errorMessage = "SessionCheck Error"
        )
    }

    /**
     * The !! throws inside the lambda when the DAO returns no token, for example before any user
     * has been saved. The same holds for pinReset and userCheckup.
     */
    suspend fun pinUpdate(requestParams: RequestParams.PinUpdate):BaseResponse?{
        return fetchWithCare(
            serviceFunction = {
                Client(context).fetch.pinUpdateAsync(accessToken!!, requestParams)
            },
            errorMessage = "PinUpdate Error"
        )
    }

    /**
     * businessUnitId is passed in, not read from the stored user. The stored token is still
     * required.
     */
    suspend fun pinReset(businessUnitId:Int, requestParams: RequestParams.PinReset):BaseResponse?{
        return fetchWithCare(
            serviceFunction = {
                Client(context).fetch.pinResetAsync(accessToken!!, businessUnitId, requestParams)
            },
            errorMessage = "PinResetError"
        )
    }

    suspend fun userCheckup(requestParams: RequestParams.UserCheckup):ResponseData.UserCheckup?{
        return fetchWithCare(
            serviceFunction = {
                Client(context).fetch.userCheckupAsync(accessToken!!, requestParams)
            },
            errorMessage = "userCheckup Error"
        )
    }

    /**
     * Both writes hand the whole User to the DAO, so the row written depends on the object passed
     * in, while every other method here reads or writes only id 0.
     */
    fun saveNewUser(user: User):Unit = userDao.insert(user)
    fun updateUser(user: User):Unit = userDao.update(user)
}
