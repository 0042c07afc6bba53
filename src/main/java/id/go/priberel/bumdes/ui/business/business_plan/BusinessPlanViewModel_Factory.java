/*
 * Lets Dagger build BusinessPlanViewModel objects, each holding a BusinessPlanRepository taken
 * from the stored provider at the time get() is called.
 */
package id.go.priberel.bumdes.ui.business.business_plan;

import dagger.internal.Factory;

import id.go.priberel.bumdes.repository.BusinessPlanRepository;

import javax.inject.Provider;

public final class BusinessPlanViewModel_Factory implements Factory<BusinessPlanViewModel> {
  private final Provider<BusinessPlanRepository> businessPlanRepositoryProvider;

  public BusinessPlanViewModel_Factory(
      Provider<BusinessPlanRepository> businessPlanRepositoryProvider) {
    this.businessPlanRepositoryProvider = businessPlanRepositoryProvider;
  }

  @Override
  public BusinessPlanViewModel get() {
    // A new view model is made per call; whether the repository is shared between them depends
    // only on what the provider returns.
    return new BusinessPlanViewModel(businessPlanRepositoryProvider.get());
  }

  public static BusinessPlanViewModel_Factory create(
      Provider<BusinessPlanRepository> businessPlanRepositoryProvider) {
    return new BusinessPlanViewModel_Factory(businessPlanRepositoryProvider);
  }
}
