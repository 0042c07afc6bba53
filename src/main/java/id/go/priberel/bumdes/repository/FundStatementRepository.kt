/*
 * Keeps fund statements in a local database table and talks to the remote fund statement endpoints
 * for the same data. The DAO methods cover local reads and writes. The suspend methods each send
 * one request through the inherited fetchWithCare. Callers sync the two sides themselves, for
 * example by passing fetched results to updateFundStatementsInDb.
 */
package id.go.priberel.bumdes.repository

import android.content.Context

import id.go.priberel.bumdes.api.BaseResponse
import id.go.priberel.bumdes.api.Client
import id.go.priberel.bumdes.api.FetchHandler
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.AppDB
import id.go.priberel.bumdes.database.scheme.FundStatement
import id.go.priberel.bumdes.database.scheme.FundStatementDao

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FundStatementRepository @Inject constructor(val context: Context) : FetchHandler() {

    private val appDB: AppDB? = AppDB.getInstance(context)
    /**
     * Read once when the singleton is built, so every remote call uses the token stored for user
     * id 0 at that moment and asserts it non-null.
     */
    private val accessToken = appDB!!.userDao().getAccessTokenById(0)
    private val fundStatementDao: FundStatementDao = appDB!!.fundStatementDao()

    fun fundStatements() = fundStatementDao.getAll()

    fun saveNewFundStatementInDb(fundStatement: FundStatement) {
        fundStatementDao.insert(fundStatement)
    }

    fun updateFundStatementsInDb(fundStatements: List<FundStatement>) {
        fundStatementDao.updateAll(fundStatements)
    }

    /**
     * A plain update of the given entity; nothing here changes its fields, so any deletion marker
     * must already be set by the caller.
     */
    fun markAsDeletedFundStatementInDb(fundStatement: FundStatement) {
        fundStatementDao.update(fundStatement)
    }

    /**
     * Each request builds a new Client and passes the call as a lambda, with a failure message, to
     * fetchWithCare; its nullable result is returned as is.
     */
    suspend fun createFundStatement(requestParams: RequestParams.CreateFundStatement): ResponseData.CreateFundStatement? =
        fetchWithCare(
            { Client(context).fetch.createFundStatementAsync(accessToken!!, requestParams) },
            "createFundStatement Failed"
        )

    suspend fun getFundStatements(): ResponseData.FundStatements? =
        fetchWithCare(
            { Client(context).fetch.fundStatementsAsync(accessToken!!) },
            "getFundStatement Failed"
        )

    suspend fun deleteFundStatement(fundStatementId: Int): BaseResponse? =
        fetchWithCare(
            { Client(context).fetch.deleteFundStatementAsync(accessToken!!, fundStatementId) },
            "deleteFundStatement Failed"
        )

}
