/*
 * Supplies a date-range picker dialog through Dagger's Factory interface. It holds providers for
 * the start date, the end date and a two-argument selection callback, and reads all three afresh
 * on each get().
 */
package id.go.priberel.bumdes.ui.dialog.date_time_picker;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.threeten.bp.LocalDate;

/**
 * Builds a new DateRangePickerDialog per get() from a start date, an end date and a callback
 * taking two LocalDate values.
 */
public final class DateRangePickerDialog_Factory implements Factory<DateRangePickerDialog> {
  private final Provider<LocalDate> startDateProvider;

  private final Provider<LocalDate> endDateProvider;

  /**
   * The wildcards accept a callback written for any supertype of LocalDate in either argument
   * position.
   */
  private final Provider<Function2<? super LocalDate, ? super LocalDate, Unit>> onDatesSelectedProvider;

  public DateRangePickerDialog_Factory(Provider<LocalDate> startDateProvider,
      Provider<LocalDate> endDateProvider,
      Provider<Function2<? super LocalDate, ? super LocalDate, Unit>> onDatesSelectedProvider) {
    this.startDateProvider = startDateProvider;
    this.endDateProvider = endDateProvider;
    this.onDatesSelectedProvider = onDatesSelectedProvider;
  }

  @Override
  public DateRangePickerDialog get() {
    // Start and end are both Provider<LocalDate>, so a swapped pair would compile. The start date
    // must be passed first and the end date second, and they are fetched in that order.
    return new DateRangePickerDialog(startDateProvider.get(), endDateProvider.get(), onDatesSelectedProvider.get());
  }

  public static DateRangePickerDialog_Factory create(Provider<LocalDate> startDateProvider,
      Provider<LocalDate> endDateProvider,
      Provider<Function2<? super LocalDate, ? super LocalDate, Unit>> onDatesSelectedProvider) {
    return new DateRangePickerDialog_Factory(startDateProvider, endDateProvider, onDatesSelectedProvider);
  }
}
