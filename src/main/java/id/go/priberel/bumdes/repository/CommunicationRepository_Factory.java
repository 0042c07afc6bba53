/*
 * Produces CommunicationRepository objects for Dagger from a Context provider captured when the
 * factory is built.
 */
package id.go.priberel.bumdes.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunicationRepository_Factory implements Factory<CommunicationRepository> {
  private final Provider<Context> contextProvider;

  public CommunicationRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CommunicationRepository get() {
    // A Context is requested from the provider on every call and handed to a newly constructed
    // repository; the factory keeps no reference to the result.
    return new CommunicationRepository(contextProvider.get());
  }

  public static CommunicationRepository_Factory create(Provider<Context> contextProvider) {
    return new CommunicationRepository_Factory(contextProvider);
  }
}
