/*
 * Gives the view model provider a ProfileViewModel built from the member repository and database
 * passed to this factory.
 */
package id.go.priberel.bumdes.ui.business.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.database.AppDB
import id.go.priberel.bumdes.repository.MemberRepository

class ProfileVMFactory(
    private val memberRepository: MemberRepository,
    private val appDB: AppDB
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Whatever class is asked for, a ProfileViewModel is returned and cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ProfileViewModel(memberRepository, appDB) as T
    }
}
