/*
 * Builds SplashViewModel instances that depend on both an AppRepository and a UserRepository. The
 * two providers are held as given and resolved together in get(), the app repository first and
 * then the user repository, with a new view model made on every call.
 */
package id.go.priberel.bumdes.ui.splash;

import dagger.internal.Factory;

import id.go.priberel.bumdes.repository.AppRepository;
import id.go.priberel.bumdes.repository.UserRepository;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public SplashViewModel_Factory(Provider<AppRepository> appRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // Argument order follows the constructor, AppRepository then UserRepository. Passing the
    // providers to create() in swapped order would not compile, because their generic types
    // differ.
    return new SplashViewModel(appRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<AppRepository> appRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SplashViewModel_Factory(appRepositoryProvider, userRepositoryProvider);
  }
}
