package id.go.priberel.bumdes.ui.dialog.date_time_picker;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.threeten.bp.LocalDate;

/**
 * Builds a new DateRangePickerDialog per get() from one date provider and a callback taking two
 * LocalDate values.
 */
public final class DateRangePickerDialog_Factory implements Factory<DateRangePickerDialog> {
  private final Provider<LocalDate> dateProvider;

  private final Provider<Function2<? super LocalDate, ? super LocalDate, Unit>> onDatesSelectedProvider;

  public DateRangePickerDialog_Factory(Provider<LocalDate> dateProvider,
      Provider<Function2<? super LocalDate, ? super LocalDate, Unit>> onDatesSelectedProvider) {
    this.dateProvider = dateProvider;
    this.onDatesSelectedProvider = onDatesSelectedProvider;
  }

  @Override
  public DateRangePickerDialog get() {
    // Both LocalDate arguments come from separate get() calls on the same provider, queried left
    // to right before the callback.
    return new DateRangePickerDialog(dateProvider.get(), dateProvider.get(), onDatesSelectedProvider.get());
  }

  public static DateRangePickerDialog_Factory create(Provider<LocalDate> dateProvider,
      Provider<Function2<? super LocalDate, ? super LocalDate, Unit>> onDatesSelectedProvider) {
    return new DateRangePickerDialog_Factory(dateProvider, onDatesSelectedProvider);
  }
}
