/*
 * Manages business members both locally, through the member DAO, and remotely, through
 * authenticated requests sent via fetchWithCare. The business id and access token come from the
 * stored user with id 0. Both are read once, when this singleton is constructed. A fetched member
 * list is meant to replace the local table through updateMembersInDb.
 */
package id.go.priberel.bumdes.repository

import android.content.Context

import id.go.priberel.bumdes.api.BaseResponse
import id.go.priberel.bumdes.api.Client
import id.go.priberel.bumdes.api.FetchHandler
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.AppDB
import id.go.priberel.bumdes.database.scheme.Member
import id.go.priberel.bumdes.database.scheme.MemberDao
import id.go.priberel.bumdes.database.scheme.UserDao

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MemberRepository @Inject constructor(val context: Context) : FetchHandler() {

    private val appDB: AppDB? = AppDB.getInstance(context)
    private val memberDao: MemberDao = appDB!!.memberDao()
    private val userDao: UserDao = appDB!!.userDao()
    private val accessToken = appDB!!.userDao().getAccessTokenById(0)

    fun userData() = userDao.getByIdAsync(0)
    /**
     * Fixed at construction: it is null when user 0 or its business profile is missing, and it
     * does not follow later changes to that user.
     */
    val businessId: Int? = userDao.getById(0)?.businessProfile?.id

    /**
     * The DAO query result is taken once and kept as a property rather than re-queried per access.
     */
    val members = memberDao.getAll()
    fun saveNewMemberInDb(member: Member) {
        memberDao.insert(member)
    }
    fun updateMembersInDb(members: List<Member>) {
        // Clearing and refilling in one transaction means the table is never committed empty. If
        // updateAll fails, the earlier rows remain.
        appDB!!.runInTransaction(Runnable {
            memberDao.deleteAll()
            memberDao.updateAll(members)
        })
    }
    fun deleteMemberInDb(member: Member) {
        memberDao.delete(member)
    }

    suspend fun createMember(requestParams: RequestParams.CreateMember): ResponseData.CreateMember? =
        fetchWithCare({
            Client(context).fetch.createMemberAsync(accessToken!!, requestParams)
        }, "createMember Failed")


    /**
     * The business id is passed in rather than read from the businessId property, so callers must
     * supply a non-null value themselves.
     */
    suspend fun getMembers(businessId: Int): ResponseData.BusinessMembers? =
        fetchWithCare({
            Client(context).fetch.membersAsync(accessToken!!, businessId)
        }, "getMember Failed")


    suspend fun setMemberToAdmin(requestParams: RequestParams.MemberSetToAdmin): BaseResponse? =
        fetchWithCare({
            Client(context).fetch.memberSetToAdmin(accessToken!!, requestParams)
        }, "setMemberToAdmin Failed")


    suspend fun deleteMember(memberId: Int): BaseResponse? =
        fetchWithCare({
            Client(context).fetch.deleteMemberAsync(accessToken!!, memberId)
        }, "deleteMember Failed")

}
