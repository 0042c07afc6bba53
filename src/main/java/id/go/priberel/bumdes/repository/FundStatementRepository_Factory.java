/*
 * Builds FundStatementRepository objects on demand for Dagger by reading a Context from its
 * provider inside get().
 */
package id.go.priberel.bumdes.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FundStatementRepository_Factory implements Factory<FundStatementRepository> {
  private final Provider<Context> contextProvider;

  public FundStatementRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FundStatementRepository get() {
    // No instance is kept, so two get() calls yield two distinct repositories even if the provider
    // hands back the same Context.
    return new FundStatementRepository(contextProvider.get());
  }

  public static FundStatementRepository_Factory create(Provider<Context> contextProvider) {
    return new FundStatementRepository_Factory(contextProvider);
  }
}
