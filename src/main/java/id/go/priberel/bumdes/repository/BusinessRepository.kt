package id.go.priberel.bumdes.repository

import android.content.Context
import androidx.annotation.WorkerThread
import id.go.priberel.bumdes.api.Client
import id.go.priberel.bumdes.api.FetchHandler
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.database.AppDB
import id.go.priberel.bumdes.database.scheme.Business
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repository handles business related data operations.
 *
 * @param context the APP context
 */
@Singleton
class BusinessRepository @Inject constructor(
    val context: Context
) : FetchHandler() {

    /**
     * getInstance may return null; the !! on the next line throws during construction in that
     * case, so the singleton is never created without a database.
     */
    private val appDB = AppDB.getInstance(context)
    /**
     * The token is read once, when this singleton is built, and every request below sends that
     * same value. A null here makes each request throw at its own !! inside the lambda given to
     * fetchWithCare.
     */
    private var accessToken = appDB!!.userDao().getAccessTokenById(0)
    /**
     * A property initializer is not smart-cast by the !! of the one above, so it checks again.
     */
    private var businessDao = appDB!!.businessDao()
    /**
     * This is captured once at construction. getBusinessFromDb calls getAll again instead of
     * returning this property.
     */
    val businesses = businessDao.getAll()

    /**
     * Fetches the business category lists from the remote source.
     *
     * @return the business categories response
     */
    suspend fun businessCategories() = fetchWithCare(
        { Client(context).fetch.businessCategoriesAsync(accessToken!!) },
        "GetBusinessCategories Failed"
    )

    /**
     * Fetches the business sub category lists from the remote source.
     *
     * @param businessCategoryId is the inner business category id which the sub category will be fetched.
     * @return the business sub categories response
     */
    suspend fun businessSubCategories(businessCategoryId: Int) = fetchWithCare(
        {
            // A new Client is built for every request, so no client state is shared between calls.
            Client(context).fetch.businessSubCategoriesAsync(
                accessToken!!,
                businessCategoryId
            )
        },
        "GetBusinessCategories Failed"
    )

    /**
     * Request business lists from the remote source.
     */
    suspend fun getBusiness() = fetchWithCare(
        { Client(context).fetch.businessesAsync(bearerAuth = accessToken!!) },
        "GetBusinessCategories Failed"
    )

    /**
     * Fetches the business member positions lists from the remote source.
     *
     * @return the business positions response
     */
    suspend fun getBusinessMemberPositions() = fetchWithCare(
        { Client(context).fetch.businessPositionsAsync(bearerAuth = accessToken!!) },
        "getBusinessPosition Failed"
    )

    /**
     * Create new business to remote source
     *
     * @param requestParams The create new business params [RequestParams.CreateBusiness]
     * @return the create business response
     */
    suspend fun createBusiness(
        requestParams: RequestParams.CreateBusiness
    ) = fetchWithCare(
        {
            // Named arguments keep the params and token in their right places whatever order the
            // API method declares them in.
            Client(context).fetch.createBusinessAsync(
                business = requestParams,
                bearerAuth = accessToken!!
            )
        },
        "createBusiness Failed"
    )

    /**
     * Delete business from remote source.
     *
     * @param businessId The business id to be deleted from server
     * @return the base response
     */
    suspend fun deleteBusiness(businessId: Int) = fetchWithCare(
        {
            Client(context).fetch.deleteBusinessAsync(
                bearerAuth = accessToken!!,
                businessId = businessId
            )
        },
        "deleteBusiness Failed"
    )

    /**
     * Reads businesses from the database
     *
     * @return businesses for the UI
     */
    @WorkerThread
    fun getBusinessFromDb() = businessDao.getAll()

    /**
     * Inserts a business into the database.
     *
     * @param business The business that needs to be saved.
     */
    @WorkerThread
    fun saveNewBusinessToDb(business: Business) = businessDao.insert(business)

    /**
     * Updates list business to the database.
     *
     * @param businesses A list of business objects
     */
    @WorkerThread
    fun updateBusinessesInDb(businesses: List<Business>) = businessDao.updateAll(businesses)

    /**
     * Removes a business from the database
     *
     * @param business object to be removed
     */
    @WorkerThread
    fun deleteBusinessFromDb(business: Business) = businessDao.delete(business)

}
