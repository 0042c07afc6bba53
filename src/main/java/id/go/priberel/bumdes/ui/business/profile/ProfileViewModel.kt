/*
 * Drives the business profile screen: it fetches and deletes members through the repository,
 * writes the results into the local database, and clears local tables on sign-out. Each action
 * reports on one LiveData, setting LOADING or LOADING_COMPLETE at once and posting the outcome
 * afterwards. listenViewState must be called before any action, since it creates that LiveData.
 * Member and user data for display come straight from repository LiveData.
 */
package id.go.priberel.bumdes.ui.business.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.database.AppDB
import id.go.priberel.bumdes.database.scheme.Member
import id.go.priberel.bumdes.database.scheme.User
import id.go.priberel.bumdes.repository.MemberRepository

import javax.inject.Inject

import kotlinx.coroutines.launch

class ProfileViewModel @Inject constructor(
    private val memberRepository: MemberRepository,
    private val appDB: AppDB
) : ViewModel() {

    /**
     * Only listenViewState assigns this, and using it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewState: MutableLiveData<Enum<BusinessProfileViewState>>

    /**
     * Read once, when the view model is built.
     */
    private val businessId = memberRepository.businessId

    fun userData(): LiveData<User?> {
        return memberRepository.userData()
    }

    fun listenViewState(): LiveData<Enum<BusinessProfileViewState>> {
        // Each call makes a new LiveData, so observers of an earlier returned one stop getting
        // updates.
        viewState = MutableLiveData()

        return viewState
    }

    fun membersFromDb(): LiveData<List<Member>> {
        return memberRepository.members
    }

    fun getMembers() {
        // value is set at once and needs the main thread, while postValue is queued to it, so
        // LOADING is seen before FETCH_MEMBERS.
        viewState.value = BusinessProfileViewState.LOADING
        viewState.postValue(BusinessProfileViewState.FETCH_MEMBERS)
        viewModelScope.launch {
            // A null businessId throws here before any request is made, and a null response counts
            // as a failed connection.
            val response = memberRepository.getMembers(businessId!!)
            if (response == null) {
                viewState.value = BusinessProfileViewState.LOADING_COMPLETE
                viewState.postValue(BusinessProfileViewState.SERVER_CONNECTION_FAILED)
            } else {
                if (!response.success) {
                    viewState.value = BusinessProfileViewState.LOADING_COMPLETE
                    viewState.postValue(BusinessProfileViewState.FETCH_MEMBERS_FAILED)
                } else {
                    viewState.value = BusinessProfileViewState.LOADING_COMPLETE
                    // data must be non-null on success, and the success state is posted by
                    // syncMembersDataInDb.
                    syncMembersDataInDb(response.data!!)
                }
            }
        }
    }

    /**
     * LOADING_COMPLETE has already been set by getMembers, so only the outcome is posted here.
     */
    private fun syncMembersDataInDb(members: List<Member>) {
        memberRepository.updateMembersInDb(members)
        viewState.postValue(BusinessProfileViewState.FETCH_MEMBERS_SUCCESS)
    }

    fun deleteMember(member: Member) {
        viewState.value = BusinessProfileViewState.LOADING
        viewState.postValue(BusinessProfileViewState.FETCH_DELETE_MEMBER)
        viewModelScope.launch {
            // The server delete goes first, and the local row is removed only after a successful
            // response.
            val response = memberRepository.deleteMember(member.id)
            if (response == null) {
                viewState.value = BusinessProfileViewState.LOADING_COMPLETE
                viewState.postValue(BusinessProfileViewState.SERVER_CONNECTION_FAILED)
            } else {
                if (!response.success) {
                    viewState.value = BusinessProfileViewState.LOADING_COMPLETE
                    viewState.postValue(BusinessProfileViewState.FETCH_DELETE_MEMBER_FAILED)
                } else {
                    deleteMemberInDb(member)
                }
            }
        }
    }

    private fun deleteMemberInDb(member: Member) {
        memberRepository.deleteMemberInDb(member)
        viewState.value = BusinessProfileViewState.LOADING_COMPLETE
        viewState.postValue(BusinessProfileViewState.FETCH_DELETE_MEMBER_SUCCESS)
    }

    fun signOut() {
        viewState.value = BusinessProfileViewState.LOADING
        viewState.postValue(BusinessProfileViewState.SIGN_OUT)
        viewModelScope.launch {
            // Local tables are cleared one after another before success is reported.
            appDB.fundStatementDao().deleteAll()
            appDB.businessDao().deleteAll()
            appDB.memberDao().deleteAll()
            appDB.scheduleDao().deleteAll()
            appDB.userDao().deleteAll()
            viewState.value = BusinessProfileViewState.LOADING_COMPLETE
            viewState.postValue(BusinessProfileViewState.SIGN_OUT_SUCCESS)
        }
    }
}
