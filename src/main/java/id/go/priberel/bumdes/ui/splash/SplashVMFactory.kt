package id.go.priberel.bumdes.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.go.priberel.bumdes.repository.AppRepository
import id.go.priberel.bumdes.repository.UserRepository

/**
 * Builds SplashViewModel from the two repositories passed in and ignores modelClass; the unchecked
 * cast relies on being asked only for SplashViewModel, as SplashActivity does.
 */
@Suppress("UNCHECKED_CAST")
class SplashVMFactory(private val appRepository: AppRepository, private val userRepository: UserRepository) : ViewModelProvider.NewInstanceFactory() {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return SplashViewModel(appRepository, userRepository) as T
   }
}
