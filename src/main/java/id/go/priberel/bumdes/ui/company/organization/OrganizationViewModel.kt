/*
 * Fetches, creates and deletes organization members through the repository, copies each successful
 * server result into the local database, and reports progress through one shared view-state
 * LiveData. The screen must call viewState() before any other method that posts a state.
 * createMember also returns its own result LiveData.
 */
package id.go.priberel.bumdes.ui.company.organization

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.api.RequestParams.CreateMemberOrganization
import id.go.priberel.bumdes.api.ResponseData.CreateOrganizationMember
import id.go.priberel.bumdes.api.ResponseData.MembersOrganization
import id.go.priberel.bumdes.database.scheme.MemberOrganization
import id.go.priberel.bumdes.helpers.transformMemberOrganizationForDb
import id.go.priberel.bumdes.helpers.timestamp
import id.go.priberel.bumdes.repository.OrganizationRepository
import id.go.priberel.bumdes.ui.company.organization.OrganizationViewState.*

import javax.inject.Inject

import kotlinx.coroutines.launch

class OrganizationViewModel @Inject constructor(private val orgRepository: OrganizationRepository) : ViewModel() {

    /**
     * Set only by viewState(). Any method that posts a state throws
     * UninitializedPropertyAccessException if it runs before viewState().
     */
    private lateinit var viewState: MutableLiveData<Enum<OrganizationViewState>>
    private lateinit var createOrgMemberResult: MutableLiveData<CreateOrganizationMember>

    /**
     * Creates a new LiveData on every call, so observers of an earlier instance stop receiving
     * states.
     */
    fun viewState(): LiveData<Enum<OrganizationViewState>> {
        viewState = MutableLiveData()
        return viewState
    }

    fun membersFromDb() = orgRepository.organizationMembers

    /**
     * The local row is removed only after the server reports success. A null response posts
     * SERVER_CONNECTION_FAILED, and any exception, including one from the local delete, posts
     * INTERNET_ERROR_DELETE.
     */
    fun memberDelete(member: MemberOrganization) {
        viewState.postValue(FETCH_DELETE_ORG)
        viewModelScope.launch {
            try {
                val response = orgRepository.deleteMember(member.id) ?: run {
                    viewState.postValue(SERVER_CONNECTION_FAILED)
                    return@launch
                }
                if (response.success) {
                    orgRepository.deleteMemberOrganizationFromDb(member)
                    viewState.postValue(FETCH_DELETE_ORG_SUCCESS)
                } else viewState.postValue(FETCH_DELETE_ORG_FAILED)
            } catch (_: Throwable) {
                viewState.postValue(INTERNET_ERROR_DELETE)
            }
        }
    }

    fun getMembers() {
        viewState.postValue(FETCH_ORG)
        viewModelScope.launch {
            try {
                val response = orgRepository.getMemberOrganization() ?: run {
                    viewState.postValue(SERVER_CONNECTION_FAILED)
                    return@launch
                }
                if (response.success) syncMembersInDB(response) else viewState.postValue(FETCH_ORG_FAILED)
            } catch (_: Throwable) {
                viewState.postValue(INTERNET_ERROR)
            }
        }
    }

    /**
     * Runs inside getMembers' try block, so a null data list or a database failure here is
     * reported as INTERNET_ERROR.
     */
    private fun syncMembersInDB(response: MembersOrganization) {
        orgRepository.updateMemberOrganizationInDb(response.data!!.transformMemberOrganizationForDb())
        viewState.postValue(FETCH_ORG_SUCCESS)
    }

    /**
     * Returns a fresh LiveData at once. It later receives the response only for a success or an
     * unsuccessful reply, and never for a null response or an exception.
     */
    fun createMember(requestParams: CreateMemberOrganization): LiveData<CreateOrganizationMember> {
        viewState.postValue(FETCH_CREATE_ORG)
        createOrgMemberResult = MutableLiveData()
        viewModelScope.launch {
            try {
                val response = orgRepository.createMember(requestParams) ?: run {
                    viewState.postValue(SERVER_CONNECTION_FAILED)
                    return@launch
                }
                // Posted before success is checked, so it marks the end of the request in both
                // outcomes.
                viewState.postValue(FETCH_CREATE_ORG_COMPLETE)
                if (response.success) {
                    finalizeCreateMemberOrg(requestParams, response)
                } else createOrgMemberResult.postValue(response)
            } catch (_: Throwable) {
                viewState.postValue(INTERNET_ERROR)
            }
        }
        return createOrgMemberResult
    }

    /**
     * Builds the local row from the server-assigned id plus the submitted fields, and saves it
     * before posting so observers find it in the database.
     */
    private fun finalizeCreateMemberOrg(
        requestParams: CreateMemberOrganization,
        response: CreateOrganizationMember
    ) {
        //save member to db
        val member = MemberOrganization(
            response.data!!.id,
            requestParams.name,
            requestParams.phone,
            requestParams.email,
            requestParams.positionName,
            isAdmin = false,
            createdAt = timestamp()
        )
        orgRepository.saveMemberOrganizationToDb(member)
        //send data
        createOrgMemberResult.postValue(response)
    }
}
