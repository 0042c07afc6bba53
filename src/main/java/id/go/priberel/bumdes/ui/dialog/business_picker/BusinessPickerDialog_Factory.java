/*
 * Creates BusinessPickerDialog instances for Dagger from one provider, the selection callback for
 * a Business, which get() resolves each time and passes to a new dialog.
 */
package id.go.priberel.bumdes.ui.dialog.business_picker;

import dagger.internal.Factory;

import id.go.priberel.bumdes.database.scheme.Business;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BusinessPickerDialog_Factory implements Factory<BusinessPickerDialog> {
  /**
   * A Kotlin function of one Business returning Unit, and the dialog's only constructor argument
   * here.
   */
  private final Provider<Function1<? super Business, Unit>> onSelectedProvider;

  public BusinessPickerDialog_Factory(Provider<Function1<? super Business, Unit>> onSelectedProvider) {
    this.onSelectedProvider = onSelectedProvider;
  }

  @Override
  public BusinessPickerDialog get() {
    return new BusinessPickerDialog(onSelectedProvider.get());
  }

  public static BusinessPickerDialog_Factory create(
      Provider<Function1<? super Business, Unit>> onSelectedProvider) {
    return new BusinessPickerDialog_Factory(onSelectedProvider);
  }
}
