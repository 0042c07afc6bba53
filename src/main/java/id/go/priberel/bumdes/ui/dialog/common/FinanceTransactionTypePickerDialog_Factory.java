/*
 * Supplies a picker dialog that takes two no-argument callbacks, one for income and one for
 * expense, through Dagger's Factory interface. The two providers set at construction are read
 * again on every get(), and create() is a static route to the same constructor.
 */
package id.go.priberel.bumdes.ui.dialog.common;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Builds a new FinanceTransactionTypePickerDialog per get() from the income and expense callback
 * providers.
 */
public final class FinanceTransactionTypePickerDialog_Factory implements Factory<FinanceTransactionTypePickerDialog> {
  private final Provider<Function0<Unit>> onIncomeTypeSelectedProvider;

  private final Provider<Function0<Unit>> onExpenseTypeSelectedProvider;

  public FinanceTransactionTypePickerDialog_Factory(
      Provider<Function0<Unit>> onIncomeTypeSelectedProvider,
      Provider<Function0<Unit>> onExpenseTypeSelectedProvider) {
    this.onIncomeTypeSelectedProvider = onIncomeTypeSelectedProvider;
    this.onExpenseTypeSelectedProvider = onExpenseTypeSelectedProvider;
  }

  @Override
  public FinanceTransactionTypePickerDialog get() {
    // The income callback comes first and the expense callback second. Both providers have the
    // same type, so swapping the two arguments would compile and silently swap which callback each
    // choice runs.
    return new FinanceTransactionTypePickerDialog(onIncomeTypeSelectedProvider.get(), onExpenseTypeSelectedProvider.get());
  }

  public static FinanceTransactionTypePickerDialog_Factory create(
      Provider<Function0<Unit>> onIncomeTypeSelectedProvider,
      Provider<Function0<Unit>> onExpenseTypeSelectedProvider) {
    return new FinanceTransactionTypePickerDialog_Factory(onIncomeTypeSelectedProvider, onExpenseTypeSelectedProvider);
  }
}
