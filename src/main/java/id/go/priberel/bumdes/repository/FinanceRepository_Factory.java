/*
 * Gives Dagger a way to build FinanceRepository objects, reading a Context from the held provider
 * only when get() is called.
 */
package id.go.priberel.bumdes.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FinanceRepository_Factory implements Factory<FinanceRepository> {
  private final Provider<Context> contextProvider;

  public FinanceRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FinanceRepository get() {
    return new FinanceRepository(contextProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it only stores the provider.
   */
  public static FinanceRepository_Factory create(Provider<Context> contextProvider) {
    return new FinanceRepository_Factory(contextProvider);
  }
}
