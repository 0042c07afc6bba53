/*
 * Supplies TimeSinglePickerDialog instances through Dagger's Factory interface. It uses a provider
 * of the initial LocalTime and a provider of a one-argument selection callback, reading both on
 * each get() to build a new dialog.
 */
package id.go.priberel.bumdes.ui.dialog.date_time_picker;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.threeten.bp.LocalTime;

public final class TimeSinglePickerDialog_Factory implements Factory<TimeSinglePickerDialog> {
  private final Provider<LocalTime> timeProvider;

  /**
   * The wildcard lets a callback that accepts any supertype of LocalTime be used here.
   */
  private final Provider<Function1<? super LocalTime, Unit>> onTimeSelectedProvider;

  public TimeSinglePickerDialog_Factory(Provider<LocalTime> timeProvider,
      Provider<Function1<? super LocalTime, Unit>> onTimeSelectedProvider) {
    this.timeProvider = timeProvider;
    this.onTimeSelectedProvider = onTimeSelectedProvider;
  }

  @Override
  public TimeSinglePickerDialog get() {
    // The time is fetched before the callback, and a new dialog is built on each call.
    return new TimeSinglePickerDialog(timeProvider.get(), onTimeSelectedProvider.get());
  }

  public static TimeSinglePickerDialog_Factory create(Provider<LocalTime> timeProvider,
      Provider<Function1<? super LocalTime, Unit>> onTimeSelectedProvider) {
    return new TimeSinglePickerDialog_Factory(timeProvider, onTimeSelectedProvider);
  }
}
