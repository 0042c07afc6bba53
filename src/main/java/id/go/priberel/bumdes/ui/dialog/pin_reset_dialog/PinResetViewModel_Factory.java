/*
 * Supplies PinResetViewModel instances backed by a UserRepository. The repository provider is
 * stored unresolved and is asked for a repository each time get() builds a new view model. Whether
 * two view models share one repository therefore depends on that provider.
 */
package id.go.priberel.bumdes.ui.dialog.pin_reset_dialog;

import dagger.internal.Factory;

import id.go.priberel.bumdes.repository.UserRepository;

import javax.inject.Provider;

public final class PinResetViewModel_Factory implements Factory<PinResetViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public PinResetViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public PinResetViewModel get() {
    return new PinResetViewModel(userRepositoryProvider.get());
  }

  public static PinResetViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new PinResetViewModel_Factory(userRepositoryProvider);
  }
}
