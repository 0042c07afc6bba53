/*
 * Wraps proposal-help items from two sources: remote calls made through Client, and a local table
 * reached through ProposalHelpItemDao. Each remote call hands a lambda and an error message to the
 * inherited fetchWithCare and returns its nullable result. The database handle, access token, DAO
 * and smallest stored id are all read once, at construction. So later changes to the token or the
 * table are not reflected in those fields.
 */
package id.go.priberel.bumdes.repository

import android.content.Context

import androidx.lifecycle.LiveData

import id.go.priberel.bumdes.api.BaseResponse
import id.go.priberel.bumdes.api.Client
import id.go.priberel.bumdes.api.FetchHandler
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.AppDB
import id.go.priberel.bumdes.database.scheme.ProposalHelpItem
import id.go.priberel.bumdes.database.scheme.ProposalHelpItemDao

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.MultipartBody
import okhttp3.RequestBody

@Singleton
class ProposalHelpRepository @Inject constructor(val context: Context) : FetchHandler() {

    private val appDB: AppDB? = AppDB.getInstance(context)
    private val accessToken: String? = appDB!!.userDao().getAccessTokenById(0)
    private val proposalHelpItemDao: ProposalHelpItemDao = appDB!!.proposalHelpDao()

    val itemsProposalHelp: LiveData<List<ProposalHelpItem>> = proposalHelpItemDao.getAll()
    /**
     * Read once at construction, so this value stays the same after later inserts or deletes
     * through this repository.
     */
    val smallestId: Int = proposalHelpItemDao.getSmallestId()

    suspend fun getProposalHelpItem(): ResponseData.ProposalHelpItemResponse? = fetchWithCare(
        serviceFunction = { Client(context).fetch.getProposalHelpItem(accessToken!!)},
        errorMessage = "Get proposal help item Failed!"
    )

    suspend fun getSubmitedProposalHelp(): ResponseData.SubmitedProposalHelp? = fetchWithCare(
        serviceFunction = { Client(context).fetch.getSubmitedProposalHelp(accessToken!!)},
        errorMessage = "Get proposal help Failed!"
    )

    /**
     * The items body and the file part are passed to the request together with the stored token.
     */
    suspend fun submitProposalHelp(items: RequestBody, file: MultipartBody.Part): BaseResponse? = fetchWithCare(
        serviceFunction = { Client(context).fetch.submitProposalHelp(accessToken!!, items, file)},
        errorMessage = "submit proposal help failed!"
    )

    fun getProposalHelpItemDb(): LiveData<List<ProposalHelpItem>> = proposalHelpItemDao.getAll()
    fun updateProposalHelpItemToDb(proposalHelpItem: List<ProposalHelpItem>) = proposalHelpItemDao.updateAll(proposalHelpItem)
    fun saveProposalHelpItemToDb(proposalHelpItem: ProposalHelpItem) = proposalHelpItemDao.saveProposalHelpItem(proposalHelpItem)
    fun deleteProposalHelpItemFromDb(proposalHelpItem: ProposalHelpItem) = proposalHelpItemDao.delete(proposalHelpItem)

}
