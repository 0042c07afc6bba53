/*
 * Creates a BusinessMemberItemSetAdminViewModel over the passed MemberRepository for any requested
 * class, so it must only be asked for BusinessMemberItemSetAdminViewModel.
 */
package id.go.priberel.bumdes.ui.dialog.business_member_item_set_admin_dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.MemberRepository

@Suppress("UNCHECKED_CAST")
class BusinessMemberItemSetAdminVMFactory(private val memberRepository: MemberRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return BusinessMemberItemSetAdminViewModel(memberRepository) as T
   }
}
