/*
 * Passes the repository's members LiveData to the dialog unchanged, adding no mapping or filtering
 * of its own.
 */
package id.go.priberel.bumdes.ui.dialog.member_picker

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import id.go.priberel.bumdes.database.scheme.Member
import id.go.priberel.bumdes.repository.MemberRepository

class MemberPickerViewModel(private var memberRepository: MemberRepository)
    : ViewModel() {

    fun membersFromDb(): LiveData<List<Member>> = memberRepository.members

}
