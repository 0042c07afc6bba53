/*
 * Makes OrganizationRepository objects for Dagger from a Context provider saved at construction.
 */
package id.go.priberel.bumdes.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrganizationRepository_Factory implements Factory<OrganizationRepository> {
  private final Provider<Context> contextProvider;

  public OrganizationRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OrganizationRepository get() {
    // The provider is read here rather than in the constructor, and each call builds a separate
    // repository instance.
    return new OrganizationRepository(contextProvider.get());
  }

  public static OrganizationRepository_Factory create(Provider<Context> contextProvider) {
    return new OrganizationRepository_Factory(contextProvider);
  }
}
