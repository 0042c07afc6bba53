/*
 * Supplies IncomeTransactionItemCreatorDialog instances whose only input is the callback that
 * receives a submitted IncomeTransactionItem. The callback provider is kept unresolved until
 * get(), where it is queried once per call.
 */
package id.go.priberel.bumdes.ui.dialog.income_transaction_item_creator;

import dagger.internal.Factory;

import id.go.priberel.bumdes.model.IncomeTransactionItem;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IncomeTransactionItemCreatorDialog_Factory implements Factory<IncomeTransactionItemCreatorDialog> {
  private final Provider<Function1<? super IncomeTransactionItem, Unit>> onSubmitProvider;

  public IncomeTransactionItemCreatorDialog_Factory(
      Provider<Function1<? super IncomeTransactionItem, Unit>> onSubmitProvider) {
    this.onSubmitProvider = onSubmitProvider;
  }

  @Override
  public IncomeTransactionItemCreatorDialog get() {
    // Each call constructs a fresh dialog; whether dialogs share one callback object depends on
    // what the provider returns.
    return new IncomeTransactionItemCreatorDialog(onSubmitProvider.get());
  }

  public static IncomeTransactionItemCreatorDialog_Factory create(
      Provider<Function1<? super IncomeTransactionItem, Unit>> onSubmitProvider) {
    return new IncomeTransactionItemCreatorDialog_Factory(onSubmitProvider);
  }
}
