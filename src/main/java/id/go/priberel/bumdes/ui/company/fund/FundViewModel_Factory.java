/*
 * Supplies FundViewModel instances to Dagger: it keeps a FundStatementRepository provider and, on
 * each get(), builds a new view model from the repository that provider returns.
 */
package id.go.priberel.bumdes.ui.company.fund;

import dagger.internal.Factory;

import id.go.priberel.bumdes.repository.FundStatementRepository;

import javax.inject.Provider;

public final class FundViewModel_Factory implements Factory<FundViewModel> {
  private final Provider<FundStatementRepository> fundStatementRepositoryProvider;

  public FundViewModel_Factory(
      Provider<FundStatementRepository> fundStatementRepositoryProvider) {
    this.fundStatementRepositoryProvider = fundStatementRepositoryProvider;
  }

  @Override
  public FundViewModel get() {
    // A new FundViewModel is built per call; this class keeps no cache of earlier results.
    return new FundViewModel(fundStatementRepositoryProvider.get());
  }

  public static FundViewModel_Factory create(
      Provider<FundStatementRepository> fundStatementRepositoryProvider) {
    return new FundViewModel_Factory(fundStatementRepositoryProvider);
  }
}
