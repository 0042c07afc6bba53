/*
 * Supplies SignUpViewModel instances, each built with an AppRepository fetched from the stored
 * provider when get() runs. The constructor and create() only keep the provider, so no repository
 * is requested until a view model is asked for.
 */
package id.go.priberel.bumdes.ui.signup;

import dagger.internal.Factory;

import id.go.priberel.bumdes.repository.AppRepository;

import javax.inject.Provider;

public final class SignUpViewModel_Factory implements Factory<SignUpViewModel> {
  private final Provider<AppRepository> appRepositoryProvider;

  public SignUpViewModel_Factory(Provider<AppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public SignUpViewModel get() {
    return new SignUpViewModel(appRepositoryProvider.get());
  }

  public static SignUpViewModel_Factory create(Provider<AppRepository> appRepositoryProvider) {
    return new SignUpViewModel_Factory(appRepositoryProvider);
  }
}
