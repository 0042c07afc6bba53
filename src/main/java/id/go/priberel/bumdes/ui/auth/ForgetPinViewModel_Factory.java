/*
 * Builds ForgetPinViewModel objects for Dagger; get() asks the repository provider for a
 * ForgetPinRepository and passes it to the view model constructor.
 */
package id.go.priberel.bumdes.ui.auth;

import dagger.internal.Factory;

import id.go.priberel.bumdes.repository.ForgetPinRepository;

import javax.inject.Provider;

public final class ForgetPinViewModel_Factory implements Factory<ForgetPinViewModel> {
  private final Provider<ForgetPinRepository> repositoryProvider;

  public ForgetPinViewModel_Factory(Provider<ForgetPinRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ForgetPinViewModel get() {
    // The repository is resolved per call, so each view model gets whatever the provider returns
    // at that moment.
    return new ForgetPinViewModel(repositoryProvider.get());
  }

  public static ForgetPinViewModel_Factory create(
      Provider<ForgetPinRepository> repositoryProvider) {
    return new ForgetPinViewModel_Factory(repositoryProvider);
  }
}
