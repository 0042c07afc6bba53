/*
 * Sends schedule requests to the remote API for the user stored in the local database. When the
 * singleton is built, it reads the stored user with id 0 once and keeps that user's access token,
 * role and business profile id. Each request method then builds a new Client from the context and
 * passes the call, with its own error message, to fetchWithCare inherited from FetchHandler.
 */
package id.go.priberel.bumdes.repository

import android.content.Context

import id.go.priberel.bumdes.api.BaseResponse
import id.go.priberel.bumdes.api.Client
import id.go.priberel.bumdes.api.FetchHandler
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.AppDB

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ScheduleRepository  @Inject constructor (val context: Context): FetchHandler(){
    private val appDB = AppDB.getInstance(context)
    private var scheduleDao = appDB!!.scheduleDao()
    private val userDao = appDB!!.userDao()
    /**
     * Read only once, at construction, so a user saved later leaves the token, role and business
     * id held here unchanged.
     */
    private val userData = userDao.getById(0)
    private var accessToken = userData?.accessToken
    val userRole = userData?.role
    private val businessId = userData?.businessProfile?.id

    suspend fun createSchedule(requestParams: RequestParams.CreateSchedule):BaseResponse?{
        return fetchWithCare(
            serviceFunction = {
                Client(context).fetch.createScheduleAsync(accessToken!!, requestParams)
            },
            errorMessage = "createSchedule Failed"
        )
    }

    suspend fun deleteSchedule(scheduleId:Int): BaseResponse? {
        return fetchWithCare(
            serviceFunction = {
                Client(context).fetch.deleteScheduleAsync(accessToken!!, scheduleId)
            },
            errorMessage = "deleteSchedule Failed"
        )
    }

    /**
     * Sends the business id cached at construction along with the token. The !! on either value
     * throws inside the lambda when fetchWithCare runs it, if that value was null.
     */
    suspend fun getSchedules(): ResponseData.Schedules? {
        return fetchWithCare(
            serviceFunction = {
                Client(context).fetch.schedulesAsync(accessToken!!, businessId!!)
            },
            errorMessage = "getSchedule Failed"
        )
    }

    suspend fun setDoneSchedule(scheduleId:Int): BaseResponse? {
        return fetchWithCare(
            serviceFunction = {
                Client(context).fetch.setDoneScheduleAsync(accessToken!!, scheduleId)
            },
            errorMessage = "setDoneSchedule Failed"
        )
    }
}
