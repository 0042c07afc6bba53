/*
 * Fetches the business plan list, authorised with an access token read from the local user table
 * when the repository is built.
 */
package id.go.priberel.bumdes.repository

import android.content.Context
import id.go.priberel.bumdes.api.Client
import id.go.priberel.bumdes.api.FetchHandler
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.AppDB
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BusinessPlanRepository @Inject constructor(val context: Context) : FetchHandler() {

    private val appDb: AppDB? = AppDB.getInstance(context)
    /**
     * Read once at construction from id 0, so a token stored later is not seen here; if none is
     * stored, businessPlans throws at accessToken!!.
     */
    val accessToken: String? = appDb!!.userDao().getAccessTokenById(0)

    suspend fun businessPlans(): ResponseData.BusinessPlans? {
        return fetchWithCare(
            { Client(context).fetch.businessPlansAsync(accessToken!!) },
            "businessPlans Failed"
        )
    }
}
