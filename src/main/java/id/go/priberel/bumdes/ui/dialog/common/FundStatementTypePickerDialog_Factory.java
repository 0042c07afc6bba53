/*
 * Supplies a picker dialog holding two no-argument callbacks, for increase and decrease choices,
 * through Dagger's Factory interface. It reads both stored providers anew on every get() and
 * offers create() as a static route to the constructor.
 */
package id.go.priberel.bumdes.ui.dialog.common;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Builds a new FundStatementTypePickerDialog per get() from the increase and decrease callback
 * providers.
 */
public final class FundStatementTypePickerDialog_Factory implements Factory<FundStatementTypePickerDialog> {
  private final Provider<Function0<Unit>> onIncreaseTypeSelectedProvider;

  private final Provider<Function0<Unit>> onDecreaseTypeSelectedProvider;

  public FundStatementTypePickerDialog_Factory(
      Provider<Function0<Unit>> onIncreaseTypeSelectedProvider,
      Provider<Function0<Unit>> onDecreaseTypeSelectedProvider) {
    this.onIncreaseTypeSelectedProvider = onIncreaseTypeSelectedProvider;
    this.onDecreaseTypeSelectedProvider = onDecreaseTypeSelectedProvider;
  }

  @Override
  public FundStatementTypePickerDialog get() {
    // Both providers share the type Provider<Function0<Unit>>, so the compiler cannot catch a
    // swapped pair. The increase callback must stay first and the decrease callback second.
    return new FundStatementTypePickerDialog(onIncreaseTypeSelectedProvider.get(), onDecreaseTypeSelectedProvider.get());
  }

  public static FundStatementTypePickerDialog_Factory create(
      Provider<Function0<Unit>> onIncreaseTypeSelectedProvider,
      Provider<Function0<Unit>> onDecreaseTypeSelectedProvider) {
    return new FundStatementTypePickerDialog_Factory(onIncreaseTypeSelectedProvider, onDecreaseTypeSelectedProvider);
  }
}
