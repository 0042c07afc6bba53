/*
 * Runs listing, creation and deletion of a business's members. Each action posts a start state,
 * calls the repository's server method in viewModelScope, and then handles the response. A null
 * response becomes SERVER_CONNECTION_FAILED, an unsuccessful one the action's FAILED state, and a
 * successful one a local database write followed by the action's SUCCESS state. Screens read the
 * member list from the repository's LiveData, so they see database changes rather than server
 * responses. viewState() must be called before any action, because actions post to the LiveData it
 * creates.
 */
package id.go.priberel.bumdes.ui.business.member

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.scheme.Member
import id.go.priberel.bumdes.model.BusinessMemberPosition
import id.go.priberel.bumdes.repository.MemberRepository

import javax.inject.Inject

import kotlinx.coroutines.launch

class MemberViewModel @Inject constructor(
    private var memberRepository: MemberRepository
) : ViewModel() {

    /**
     * Stays uninitialized until viewState() runs, so calling any action earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewState: MutableLiveData<Enum<MemberViewState>>

    fun viewState(): LiveData<Enum<MemberViewState>> {
        // Each call replaces the LiveData, so observers of an instance returned earlier get no
        // further states.
        viewState = MutableLiveData()
        return viewState
    }

    fun membersFromDb(): LiveData<List<Member>> {
        return memberRepository.members
    }

    // Members ==========================================================

    fun getMembers() {
        // postValue hands the value to the main thread, so if the result is posted before that
        // runs, observers may see only the later state.
        viewState.postValue(MemberViewState.FETCH_MEMBERS)

        viewModelScope.launch {
            // Throws inside the coroutine if the repository holds no business id.
            val response = memberRepository.getMembers(memberRepository.businessId!!)

            if (response == null) {
                viewState.postValue(MemberViewState.SERVER_CONNECTION_FAILED)
            } else if (!response.success) {
                viewState.postValue(MemberViewState.FETCH_MEMBERS_FAILED)
            } else {
                syncMembersDataInDb(response.data!!)
            }
        }
    }

    private fun syncMembersDataInDb(members: List<Member>) {
        // The success state is posted only after the database update call returns; the list itself
        // reaches screens through membersFromDb().
        memberRepository.updateMembersInDb(members)
        viewState.postValue(MemberViewState.FETCH_MEMBERS_SUCCESS)
    }

    // Create Members =======================================================

    fun createMember(memberPosition: BusinessMemberPosition, requestParams: RequestParams.CreateMember) {
        viewState.postValue(MemberViewState.FETCH_CREATE_MEMBER)

        viewModelScope.launch {
            val response = memberRepository.createMember(requestParams)

            if (response == null) {
                viewState.postValue(MemberViewState.SERVER_CONNECTION_FAILED)
            } else if (!response.success) {
                viewState.postValue(MemberViewState.FETCH_CREATE_MEMBER_FAILED)
            } else {
                saveMemberInDB(memberPosition, requestParams, response.data!!)
            }
        }
    }

    private fun saveMemberInDB(memberPosition: BusinessMemberPosition, memberData: RequestParams.CreateMember, data: ResponseData.CreateMember.Data) {
        // Combines the server-assigned id with the submitted name and phone; created members are
        // always stored with isAdmin false.
        val member = Member(
            id = data.id,
            name = memberData.name,
            phone = memberData.phone,
            position = memberPosition,
            isAdmin = false
        )
        memberRepository.saveNewMemberInDb(member)
        viewState.postValue(MemberViewState.FETCH_CREATE_MEMBER_SUCCESS)
    }

    // Delete Member ========================================================

    fun deleteMember(member: Member) {
        viewState.postValue(MemberViewState.FETCH_DELETE_MEMBER)

        viewModelScope.launch {
            // The server is asked first, and the local row is removed only after a successful
            // response, so a failure leaves the cached list unchanged.
            val response = memberRepository.deleteMember(member.id)

            if (response == null) {
                viewState.postValue(MemberViewState.SERVER_CONNECTION_FAILED)
            } else if (!response.success) {
                viewState.postValue(MemberViewState.FETCH_DELETE_MEMBER_FAILED)
            } else {
                deleteMemberInDb(member)
            }
        }
    }

    private fun deleteMemberInDb(member: Member) {
        memberRepository.deleteMemberInDb(member)
        viewState.postValue(MemberViewState.FETCH_DELETE_MEMBER_SUCCESS)
    }
}
