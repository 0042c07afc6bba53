/*
 * Builds a MemberViewModel over the passed MemberRepository whatever class is requested, so it
 * suits only MemberViewModel requests.
 */
package id.go.priberel.bumdes.ui.business.member

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.MemberRepository

@Suppress("UNCHECKED_CAST")
class MemberVMFactory(private val memberRepository: MemberRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return MemberViewModel(memberRepository) as T
   }
}
