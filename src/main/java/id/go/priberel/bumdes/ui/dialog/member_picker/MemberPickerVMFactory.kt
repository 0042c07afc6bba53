/*
 * Creates a MemberPickerViewModel over the passed MemberRepository for every class asked for, so
 * callers must request MemberPickerViewModel.
 */
package id.go.priberel.bumdes.ui.dialog.member_picker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.MemberRepository

@Suppress("UNCHECKED_CAST")
class MemberPickerVMFactory(private val memberRepository: MemberRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return MemberPickerViewModel(memberRepository) as T
   }
}
