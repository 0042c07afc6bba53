/*
 * Creates PinUpdateViewModel instances that each take a UserRepository. The provider is held as
 * given and is called only inside get(), once per view model. Repeated get() calls yield separate
 * view models, sharing a repository only if the provider returns the same one.
 */
package id.go.priberel.bumdes.ui.dialog.pin_update_dialog;

import dagger.internal.Factory;

import id.go.priberel.bumdes.repository.UserRepository;

import javax.inject.Provider;

public final class PinUpdateViewModel_Factory implements Factory<PinUpdateViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public PinUpdateViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public PinUpdateViewModel get() {
    return new PinUpdateViewModel(userRepositoryProvider.get());
  }

  public static PinUpdateViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new PinUpdateViewModel_Factory(userRepositoryProvider);
  }
}
