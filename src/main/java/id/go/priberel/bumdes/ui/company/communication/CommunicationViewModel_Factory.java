/*
 * Supplies CommunicationViewModel instances to Dagger by keeping a CommunicationRepository
 * provider and constructing a new view model around whatever it returns on each get().
 */
package id.go.priberel.bumdes.ui.company.communication;

import dagger.internal.Factory;

import id.go.priberel.bumdes.repository.CommunicationRepository;

import javax.inject.Provider;

public final class CommunicationViewModel_Factory implements Factory<CommunicationViewModel> {
  private final Provider<CommunicationRepository> repositoryProvider;

  public CommunicationViewModel_Factory(Provider<CommunicationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CommunicationViewModel get() {
    return new CommunicationViewModel(repositoryProvider.get());
  }

  /**
   * Static factory used in place of the constructor; it resolves nothing until get() is called.
   */
  public static CommunicationViewModel_Factory create(
      Provider<CommunicationRepository> repositoryProvider) {
    return new CommunicationViewModel_Factory(repositoryProvider);
  }
}
