/*
 * Supplies BusinessPlanRepository objects to Dagger by pairing a stored Context provider with the
 * repository constructor.
 */
package id.go.priberel.bumdes.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessPlanRepository_Factory implements Factory<BusinessPlanRepository> {
  private final Provider<Context> contextProvider;

  public BusinessPlanRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BusinessPlanRepository get() {
    // Each call asks the provider for a Context and builds a fresh repository, so no instance is
    // cached here.
    return new BusinessPlanRepository(contextProvider.get());
  }

  public static BusinessPlanRepository_Factory create(Provider<Context> contextProvider) {
    return new BusinessPlanRepository_Factory(contextProvider);
  }
}
