/*
 * Provides BusinessCategoryPickerViewModel instances to Dagger, built from a single
 * BusinessRepository provider that is resolved afresh on every get() call.
 */
package id.go.priberel.bumdes.ui.dialog.business_category_picker;

import dagger.internal.Factory;

import id.go.priberel.bumdes.repository.BusinessRepository;

import javax.inject.Provider;

public final class BusinessCategoryPickerViewModel_Factory implements Factory<BusinessCategoryPickerViewModel> {
  private final Provider<BusinessRepository> businessRepositoryProvider;

  public BusinessCategoryPickerViewModel_Factory(
      Provider<BusinessRepository> businessRepositoryProvider) {
    this.businessRepositoryProvider = businessRepositoryProvider;
  }

  @Override
  public BusinessCategoryPickerViewModel get() {
    // Each call returns a separate view model, and whether they share one repository depends only
    // on the provider's binding.
    return new BusinessCategoryPickerViewModel(businessRepositoryProvider.get());
  }

  /**
   * Static creator that takes the same provider as the constructor and returns a factory wrapping
   * it.
   */
  public static BusinessCategoryPickerViewModel_Factory create(
      Provider<BusinessRepository> businessRepositoryProvider) {
    return new BusinessCategoryPickerViewModel_Factory(businessRepositoryProvider);
  }
}
