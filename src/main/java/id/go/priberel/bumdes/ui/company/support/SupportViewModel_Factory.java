/*
 * Provides SupportViewModel instances to Dagger by wrapping a single provider for the
 * proposal-help repository and resolving it each time a view model is built.
 */
package id.go.priberel.bumdes.ui.company.support;

import dagger.internal.Factory;

import id.go.priberel.bumdes.repository.ProposalHelpRepository;

import javax.inject.Provider;

public final class SupportViewModel_Factory implements Factory<SupportViewModel> {
  private final Provider<ProposalHelpRepository> repositoryProvider;

  public SupportViewModel_Factory(Provider<ProposalHelpRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SupportViewModel get() {
    // Each call makes a new view model, and only the repository may be shared, depending on how
    // its provider is bound.
    return new SupportViewModel(repositoryProvider.get());
  }

  public static SupportViewModel_Factory create(
      Provider<ProposalHelpRepository> repositoryProvider) {
    return new SupportViewModel_Factory(repositoryProvider);
  }
}
