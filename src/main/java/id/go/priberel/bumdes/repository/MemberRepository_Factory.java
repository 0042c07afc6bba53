/*
 * Supplies MemberRepository objects to Dagger, obtaining the Context from its provider at the
 * moment get() runs.
 */
package id.go.priberel.bumdes.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemberRepository_Factory implements Factory<MemberRepository> {
  private final Provider<Context> contextProvider;

  public MemberRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MemberRepository get() {
    // A fresh repository is built per call; the factory itself holds only the provider.
    return new MemberRepository(contextProvider.get());
  }

  public static MemberRepository_Factory create(Provider<Context> contextProvider) {
    return new MemberRepository_Factory(contextProvider);
  }
}
