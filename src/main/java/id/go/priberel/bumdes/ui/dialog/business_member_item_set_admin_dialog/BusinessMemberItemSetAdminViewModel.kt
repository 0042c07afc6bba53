/*
 * Asks the member repository to make a member an admin and reports progress through two LiveData
 * values. viewState() must be called before setMemberToAdmin, because it creates the state holder
 * that setMemberToAdmin posts to. Each call to either method replaces its LiveData, so observers
 * only hear from the one they were handed.
 */
package id.go.priberel.bumdes.ui.dialog.business_member_item_set_admin_dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.api.BaseResponse
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.repository.MemberRepository

import kotlinx.coroutines.launch

class BusinessMemberItemSetAdminViewModel(
        private val memberRepository: MemberRepository
) : ViewModel() {
    private lateinit var viewState: MutableLiveData<Enum<BusinessMemberItemSetAdminViewState>>
    private lateinit var businessMemberSetAdminResults: MutableLiveData<BaseResponse>

    fun viewState(): LiveData<Enum<BusinessMemberItemSetAdminViewState>> {
        viewState = MutableLiveData()
        return viewState
    }

    fun setMemberToAdmin(
            requestParams: RequestParams.MemberSetToAdmin
    ): LiveData<BaseResponse> {
        // Posted before the request starts so the dialog can show progress. When the request ends
        // it becomes SET_ADMIN_COMPLETED or SERVER_ERROR.
        viewState.postValue(BusinessMemberItemSetAdminViewState.SET_ADMIN)
        businessMemberSetAdminResults = MutableLiveData()
        viewModelScope.launch {
            // A network error (no connection) counts as no response.
            val response = try { memberRepository.setMemberToAdmin(requestParams) } catch (e: Throwable) { null }
            if (response == null) {
                viewState.postValue(BusinessMemberItemSetAdminViewState.SERVER_ERROR)
            } else {
                viewState.postValue(BusinessMemberItemSetAdminViewState.SET_ADMIN_COMPLETED)
                businessMemberSetAdminResults.postValue(response)
            }
        }
        // Returned empty right away; the response is posted to it later from the coroutine, and
        // only on success.
        return businessMemberSetAdminResults
    }

}
