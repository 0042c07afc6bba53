/*
 * Provides ScheduleRepository objects to Dagger by reading a Context from the held provider
 * whenever get() is called.
 */
package id.go.priberel.bumdes.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleRepository_Factory implements Factory<ScheduleRepository> {
  private final Provider<Context> contextProvider;

  public ScheduleRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ScheduleRepository get() {
    // Returns a newly constructed repository each time; the factory caches nothing.
    return new ScheduleRepository(contextProvider.get());
  }

  public static ScheduleRepository_Factory create(Provider<Context> contextProvider) {
    return new ScheduleRepository_Factory(contextProvider);
  }
}
