/*
 * Creates ForgetPinRepository objects for Dagger; the stored Context provider is queried inside
 * get(), and each call returns a new repository.
 */
package id.go.priberel.bumdes.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgetPinRepository_Factory implements Factory<ForgetPinRepository> {
  private final Provider<Context> contextProvider;

  public ForgetPinRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ForgetPinRepository get() {
    return new ForgetPinRepository(contextProvider.get());
  }

  /**
   * Same as calling the constructor directly; nothing is resolved yet.
   */
  public static ForgetPinRepository_Factory create(Provider<Context> contextProvider) {
    return new ForgetPinRepository_Factory(contextProvider);
  }
}
