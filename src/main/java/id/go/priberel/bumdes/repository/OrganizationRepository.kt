/*
 * Wraps member-organization data from two sources: remote calls made through Client, and a local
 * table reached through MemberOrganizationDao. Each remote call passes a lambda and an error
 * message to fetchWithCare, inherited from FetchHandler, and returns its nullable result. The
 * database handle, access token and DAO are read once, at construction. So every request uses the
 * token stored at that moment.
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
import id.go.priberel.bumdes.database.scheme.MemberOrganization
import id.go.priberel.bumdes.database.scheme.MemberOrganizationDao

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class OrganizationRepository @Inject constructor(val context: Context) : FetchHandler() {

    private val appDB: AppDB? = AppDB.getInstance(context)
    /**
     * Reads the token of the user row with id 0; the !! throws at construction if
     * AppDB.getInstance returned null.
     */
    private val accessToken: String? = appDB!!.userDao().getAccessTokenById(0)
    private val organizationDao: MemberOrganizationDao = appDB!!.organizationDao()
    val organizationMembers: LiveData<List<MemberOrganization>> = organizationDao.getAll()

    /**
     * Builds a new Client for each request; accessToken!! throws when the lambda runs if no token
     * was stored.
     */
    suspend fun getMemberOrganization(): ResponseData.MembersOrganization? = fetchWithCare(
        serviceFunction = { Client(context).fetch.getOrganizationMemberAsync(accessToken!!)},
        errorMessage = "Get member organization Failed!"
    )

    suspend fun createMember(organization: RequestParams.CreateMemberOrganization): ResponseData.CreateOrganizationMember? = fetchWithCare(
        serviceFunction = { Client(context).fetch.createOrganizationMemberAsync(accessToken!!, organization)},
        errorMessage = "create member Failed!"
    )

    suspend fun deleteMember(memberId: Int): BaseResponse? = fetchWithCare(
        serviceFunction = { Client(context).fetch.deleteOrganizationMemberAsync(accessToken!!, memberId)},
        errorMessage = "delete member failed!"
    )

    /**
     * Calls getAll again on each invocation instead of returning the organizationMembers field.
     */
    fun getMemberOrganizationFromDb(): LiveData<List<MemberOrganization>> = organizationDao.getAll()
    fun saveMemberOrganizationToDb(member: MemberOrganization) = organizationDao.insert(member)
    fun updateMemberOrganizationInDb(members: List<MemberOrganization>) = organizationDao.updateAll(members)
    fun deleteMemberOrganizationFromDb(member: MemberOrganization) = organizationDao.delete(member)

}
