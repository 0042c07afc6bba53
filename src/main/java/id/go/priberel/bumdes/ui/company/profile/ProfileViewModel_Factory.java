/*
 * Builds a ProfileViewModel on demand for the Dagger graph: the two providers are kept at
 * construction, and each get() call asks both for a current value and passes them, repository
 * first and database second, to a new view model.
 */
package id.go.priberel.bumdes.ui.company.profile;

import dagger.internal.Factory;

import id.go.priberel.bumdes.database.AppDB;
import id.go.priberel.bumdes.repository.UserRepository;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AppDB> appDBProvider;

  public ProfileViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<AppDB> appDBProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.appDBProvider = appDBProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Each call yields a fresh view model, and nothing is cached in this class.
    return new ProfileViewModel(userRepositoryProvider.get(), appDBProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<AppDB> appDBProvider) {
    return new ProfileViewModel_Factory(userRepositoryProvider, appDBProvider);
  }
}
