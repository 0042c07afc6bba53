package id.go.priberel.bumdes.ui.dialog.common;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Builds a new FundStatementTypePickerDialog per get() from a single callback provider.
 */
public final class FundStatementTypePickerDialog_Factory implements Factory<FundStatementTypePickerDialog> {
  private final Provider<Function0<Unit>> onTypeSelectedProvider;

  public FundStatementTypePickerDialog_Factory(
      Provider<Function0<Unit>> onTypeSelectedProvider) {
    this.onTypeSelectedProvider = onTypeSelectedProvider;
  }

  @Override
  public FundStatementTypePickerDialog get() {
    // Each callback argument is its own get() call on the same provider, in argument order.
    return new FundStatementTypePickerDialog(onTypeSelectedProvider.get(), onTypeSelectedProvider.get());
  }

  public static FundStatementTypePickerDialog_Factory create(
      Provider<Function0<Unit>> onTypeSelectedProvider) {
    return new FundStatementTypePickerDialog_Factory(onTypeSelectedProvider);
  }
}
