/*
 * Supplies OrganizationViewModel instances to Dagger by holding an OrganizationRepository provider
 * and building a new view model from its result on each get().
 */
package id.go.priberel.bumdes.ui.company.organization;

import dagger.internal.Factory;

import id.go.priberel.bumdes.repository.OrganizationRepository;

import javax.inject.Provider;

public final class OrganizationViewModel_Factory implements Factory<OrganizationViewModel> {
  private final Provider<OrganizationRepository> orgRepositoryProvider;

  public OrganizationViewModel_Factory(
      Provider<OrganizationRepository> orgRepositoryProvider) {
    this.orgRepositoryProvider = orgRepositoryProvider;
  }

  @Override
  public OrganizationViewModel get() {
    return new OrganizationViewModel(orgRepositoryProvider.get());
  }

  /**
   * Only wraps the provider; no repository is fetched until get() runs.
   */
  public static OrganizationViewModel_Factory create(
      Provider<OrganizationRepository> orgRepositoryProvider) {
    return new OrganizationViewModel_Factory(orgRepositoryProvider);
  }
}
