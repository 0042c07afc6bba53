/*
 * Holds the profile screen's state. User data comes straight from the repository, and signOut
 * clears five local tables in a coroutine while reporting progress through a view-state LiveData.
 */
package id.go.priberel.bumdes.ui.company.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.database.AppDB
import id.go.priberel.bumdes.database.scheme.User
import id.go.priberel.bumdes.repository.UserRepository

import javax.inject.Inject

import kotlinx.coroutines.launch

class ProfileViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val appDB: AppDB
) : ViewModel() {

    private lateinit var viewState: MutableLiveData<Enum<ProfileViewState>>

    /**
     * Each call replaces the field with a fresh MutableLiveData; signOut posts to whichever one
     * was created last, so at least one call must come first.
     */
    fun viewState(): LiveData<Enum<ProfileViewState>> {
        viewState = MutableLiveData<Enum<ProfileViewState>>()
        return viewState
    }

    fun userData(): LiveData<User?> = userRepository.userDataAsync()

    fun signOut() {
        viewState.postValue(ProfileViewState.SIGN_OUT)
        // The deletes run in sequence, so SIGN_OUT_SUCCESS is posted only after all five have
        // returned.
        viewModelScope.launch {
            appDB.fundStatementDao().deleteAll()
            appDB.businessDao().deleteAll()
            appDB.memberDao().deleteAll()
            appDB.scheduleDao().deleteAll()
            appDB.userDao().deleteAll()
            viewState.postValue(ProfileViewState.SIGN_OUT_SUCCESS)
        }
    }

}
