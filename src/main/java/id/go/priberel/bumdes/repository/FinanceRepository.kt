/*
 * Provides suspend calls to the remote API for listing finances in a date range and for creating,
 * reading and deleting income, purchase and other transactions. When the single injected instance
 * is built, it reads user row 0 from the local database once and keeps its access token, role and
 * business profile id. Each method builds a fresh Client from the context, passes the stored token
 * to one fetch endpoint and runs the call through fetchWithCare from FetchHandler with a fixed
 * error message.
 */
package id.go.priberel.bumdes.repository

import android.content.Context

import id.go.priberel.bumdes.api.Client
import id.go.priberel.bumdes.api.FetchHandler
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.database.AppDB

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FinanceRepository @Inject constructor(val context: Context) : FetchHandler() {

    /**
     * The !! throws during construction if AppDB.getInstance returns null, so creating this
     * singleton fails instead of leaving appDB unset.
     */
    private val appDB = AppDB.getInstance(context)!!
    private val userDao = appDB.userDao()
    /**
     * Every lookup uses id 0. These values are read only here, so a token or profile saved after
     * the singleton exists is not seen by later calls.
     */
    private val userData = userDao.getById(0)
    private val userAccessToken = userDao.getAccessTokenById(0)
    val userRole = userDao.getUserRoleById(0)
    /**
     * This is null when there is no user row or no business profile. finances does not read it,
     * because that method takes its own businessId argument.
     */
    val businessId = userData?.businessProfile?.id

    /**
     * The businessId parameter shadows the property, so the id sent is the caller's argument. Here
     * and in every method below, userAccessToken!! is evaluated inside serviceFunction, so a
     * missing token throws only when fetchWithCare runs the lambda, not at construction.
     */
    suspend fun finances(businessId: Int, startDate: String, endDate: String) =
        fetchWithCare(
            serviceFunction = {
                Client(context).fetch.financeAsync(accessToken = userAccessToken!!, businessId = businessId, startDate = startDate, endDate = endDate)
            },
            errorMessage = "getFinances Failed"
        )

    suspend fun createIncome(requestParams: RequestParams.CreateIncomeTransaction) =
        fetchWithCare(
            serviceFunction = {
                Client(context).fetch.createIncomeTransactionAsync(accessToken = userAccessToken!!, requestParams)
            },
            errorMessage = "createIncome Failed"
        )

    suspend fun detailIncome(transactionId: Int) =
        fetchWithCare(
            serviceFunction = {
                Client(context).fetch.detailIncomeTransactionAsync(accessToken = userAccessToken!!, transId = transactionId)
            },
            errorMessage = "detailIncome Failed"
        )

    suspend fun deleteIncome(transactionId: Int) =
        fetchWithCare(
            serviceFunction = {
                Client(context).fetch.deleteIncomeTransactionAsync(accessToken = userAccessToken!!, transId = transactionId)
            },
            errorMessage = "deleteIncome Failed"
        )

    /**
     * Purchase and other expenses share the CreateExpenseTransaction request type and differ only
     * in endpoint, while income uses CreateIncomeTransaction.
     */
    suspend fun createPurchase(requestParams: RequestParams.CreateExpenseTransaction) =
        fetchWithCare(
            serviceFunction = {
                Client(context).fetch.createPurchaseTransactionAsync(accessToken = userAccessToken!!, requestParams)
            },
            errorMessage = "createPurchase Failed"
        )

    suspend fun detailPurchase(transactionId: Int) =
        fetchWithCare(
            serviceFunction = {
                Client(context).fetch.detailPurchaseTransactionAsync(accessToken = userAccessToken!!, transId = transactionId)
            },
            errorMessage = "detailPurchase Failed"
        )

    suspend fun deletePurchase(transactionId: Int) =
        fetchWithCare(
            serviceFunction = {
                Client(context).fetch.deletePurchaseTransactionAsync(accessToken = userAccessToken!!, transId = transactionId)
            },
            errorMessage = "deletePurchase Failed"
        )

    suspend fun createOther(requestParams: RequestParams.CreateExpenseTransaction) =
        fetchWithCare(
            serviceFunction = {
                Client(context).fetch.createOtherTransactionAsync(accessToken = userAccessToken!!, requestParams)
            },
            errorMessage = "createOther Failed"
        )

    suspend fun detailOther(transactionId: Int) =
        fetchWithCare(
            serviceFunction = {
                Client(context).fetch.detailOtherTransactionAsync(accessToken = userAccessToken!!, transId = transactionId)
            },
            errorMessage = "detailOther Failed"
        )

    suspend fun deleteOther(transactionId: Int) =
        fetchWithCare(
            serviceFunction = {
                Client(context).fetch.deleteOtherTransactionAsync(accessToken = userAccessToken!!, transId = transactionId)
            },
            errorMessage = "deleteOther Failed"
        )
}
