/*
 * Supplies BusinessViewModel instances to Dagger by holding a BusinessRepository provider and
 * building a new view model from it on every get().
 */
package id.go.priberel.bumdes.ui.company.business;

import dagger.internal.Factory;

import id.go.priberel.bumdes.repository.BusinessRepository;

import javax.inject.Provider;

public final class BusinessViewModel_Factory implements Factory<BusinessViewModel> {
  private final Provider<BusinessRepository> businessRepositoryProvider;

  public BusinessViewModel_Factory(Provider<BusinessRepository> businessRepositoryProvider) {
    this.businessRepositoryProvider = businessRepositoryProvider;
  }

  @Override
  public BusinessViewModel get() {
    // The provider is asked anew on each call, so whether the repository instance is shared
    // depends on how it is bound.
    return new BusinessViewModel(businessRepositoryProvider.get());
  }

  public static BusinessViewModel_Factory create(
      Provider<BusinessRepository> businessRepositoryProvider) {
    return new BusinessViewModel_Factory(businessRepositoryProvider);
  }
}
