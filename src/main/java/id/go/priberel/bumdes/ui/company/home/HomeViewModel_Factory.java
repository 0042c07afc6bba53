/*
 * Builds a HomeViewModel for Dagger from four repository providers: user, business, organization
 * and fund statement. The constructor and create() only store the providers; on each get() all
 * four are read in that fixed order and passed by position to the HomeViewModel constructor,
 * yielding a new view model per call.
 */
package id.go.priberel.bumdes.ui.company.home;

import dagger.internal.Factory;

import id.go.priberel.bumdes.repository.BusinessRepository;
import id.go.priberel.bumdes.repository.FundStatementRepository;
import id.go.priberel.bumdes.repository.OrganizationRepository;
import id.go.priberel.bumdes.repository.UserRepository;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<BusinessRepository> businessRepositoryProvider;

  private final Provider<OrganizationRepository> organizationRepositoryProvider;

  private final Provider<FundStatementRepository> fundStatementRepositoryProvider;

  /**
   * Arguments are kept in the same order as the HomeViewModel constructor's parameters, which
   * get() relies on.
   */
  public HomeViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<BusinessRepository> businessRepositoryProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<FundStatementRepository> fundStatementRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.businessRepositoryProvider = businessRepositoryProvider;
    this.organizationRepositoryProvider = organizationRepositoryProvider;
    this.fundStatementRepositoryProvider = fundStatementRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each repository provider is read once per call, so four lookups happen for every new view
    // model; whether repositories are shared depends on how each is bound.
    return new HomeViewModel(userRepositoryProvider.get(), businessRepositoryProvider.get(), organizationRepositoryProvider.get(), fundStatementRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<BusinessRepository> businessRepositoryProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<FundStatementRepository> fundStatementRepositoryProvider) {
    return new HomeViewModel_Factory(userRepositoryProvider, businessRepositoryProvider, organizationRepositoryProvider, fundStatementRepositoryProvider);
  }
}
