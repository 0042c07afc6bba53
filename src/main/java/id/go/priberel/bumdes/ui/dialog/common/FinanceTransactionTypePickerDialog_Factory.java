package id.go.priberel.bumdes.ui.dialog.common;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Builds a new FinanceTransactionTypePickerDialog per get() from a single callback provider.
 */
public final class FinanceTransactionTypePickerDialog_Factory implements Factory<FinanceTransactionTypePickerDialog> {
  private final Provider<Function0<Unit>> onTypeSelectedProvider;

  public FinanceTransactionTypePickerDialog_Factory(
      Provider<Function0<Unit>> onTypeSelectedProvider) {
    this.onTypeSelectedProvider = onTypeSelectedProvider;
  }

  @Override
  public FinanceTransactionTypePickerDialog get() {
    // Both callback arguments come from separate get() calls on that same provider, made left to
    // right.
    return new FinanceTransactionTypePickerDialog(onTypeSelectedProvider.get(), onTypeSelectedProvider.get());
  }

  public static FinanceTransactionTypePickerDialog_Factory create(
      Provider<Function0<Unit>> onTypeSelectedProvider) {
    return new FinanceTransactionTypePickerDialog_Factory(onTypeSelectedProvider);
  }
}
