/*
 * Constructs ProposalHelpRepository objects for Dagger, taking the Context from a stored provider
 * on each get() call.
 */
package id.go.priberel.bumdes.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProposalHelpRepository_Factory implements Factory<ProposalHelpRepository> {
  private final Provider<Context> contextProvider;

  public ProposalHelpRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ProposalHelpRepository get() {
    return new ProposalHelpRepository(contextProvider.get());
  }

  public static ProposalHelpRepository_Factory create(Provider<Context> contextProvider) {
    // Only wraps the provider; no Context is fetched until get() is invoked.
    return new ProposalHelpRepository_Factory(contextProvider);
  }
}
