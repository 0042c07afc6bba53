/*
 * Supplies ProfileViewModel with a user repository and the app database, which the default
 * no-argument factory cannot pass in.
 */
package id.go.priberel.bumdes.ui.company.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.database.AppDB
import id.go.priberel.bumdes.repository.UserRepository

class ProfileVMFactory(
    private val userRepository: UserRepository,
    private val appDB: AppDB
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored, so the unchecked cast holds only when ProfileViewModel is the
        // class requested.
        return ProfileViewModel(userRepository, appDB) as T
    }

}
