/*
 * Produces FinanceViewModel objects for Dagger by passing a FinanceRepository from the held
 * provider into the view model constructor inside get().
 */
package id.go.priberel.bumdes.ui.business.finance;

import dagger.internal.Factory;

import id.go.priberel.bumdes.repository.FinanceRepository;

import javax.inject.Provider;

public final class FinanceViewModel_Factory implements Factory<FinanceViewModel> {
  private final Provider<FinanceRepository> financeRepositoryProvider;

  public FinanceViewModel_Factory(Provider<FinanceRepository> financeRepositoryProvider) {
    this.financeRepositoryProvider = financeRepositoryProvider;
  }

  @Override
  public FinanceViewModel get() {
    return new FinanceViewModel(financeRepositoryProvider.get());
  }

  /**
   * Static shortcut for the constructor; it stores the provider without resolving it.
   */
  public static FinanceViewModel_Factory create(
      Provider<FinanceRepository> financeRepositoryProvider) {
    return new FinanceViewModel_Factory(financeRepositoryProvider);
  }
}
