/*
 * Lets Dagger obtain BusinessRepository objects: create() wraps a Context provider, and get()
 * turns it into a repository.
 */
package id.go.priberel.bumdes.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessRepository_Factory implements Factory<BusinessRepository> {
  private final Provider<Context> contextProvider;

  public BusinessRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BusinessRepository get() {
    // The Context is looked up only when this call runs, and a new repository is constructed every
    // time get() runs.
    return new BusinessRepository(contextProvider.get());
  }

  public static BusinessRepository_Factory create(Provider<Context> contextProvider) {
    return new BusinessRepository_Factory(contextProvider);
  }
}
