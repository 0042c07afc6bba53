/*
 * Builds an ExpenseTransactionItemCreatorDialog on demand from two providers: one gives an Integer
 * expense transaction type and one gives the submit callback that receives an
 * ExpenseTransactionItem. The constructor and create() only store the providers. Neither provider
 * is asked for a value until get() runs, so each get() reads their current values and returns a
 * new dialog.
 */
package id.go.priberel.bumdes.ui.dialog.expense_transaction_item_creator;

import dagger.internal.Factory;

import id.go.priberel.bumdes.model.ExpenseTransactionItem;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ExpenseTransactionItemCreatorDialog_Factory implements Factory<ExpenseTransactionItemCreatorDialog> {
  private final Provider<Integer> expenseTransactionTypeProvider;

  private final Provider<Function1<? super ExpenseTransactionItem, Unit>> onSubmitProvider;

  public ExpenseTransactionItemCreatorDialog_Factory(
      Provider<Integer> expenseTransactionTypeProvider,
      Provider<Function1<? super ExpenseTransactionItem, Unit>> onSubmitProvider) {
    this.expenseTransactionTypeProvider = expenseTransactionTypeProvider;
    this.onSubmitProvider = onSubmitProvider;
  }

  @Override
  public ExpenseTransactionItemCreatorDialog get() {
    // The type argument comes before the callback, and nothing is cached, so every call builds a
    // separate dialog.
    return new ExpenseTransactionItemCreatorDialog(expenseTransactionTypeProvider.get(), onSubmitProvider.get());
  }

  /**
   * Static entry point that only wraps the two providers; no provider is queried here.
   */
  public static ExpenseTransactionItemCreatorDialog_Factory create(
      Provider<Integer> expenseTransactionTypeProvider,
      Provider<Function1<? super ExpenseTransactionItem, Unit>> onSubmitProvider) {
    return new ExpenseTransactionItemCreatorDialog_Factory(expenseTransactionTypeProvider, onSubmitProvider);
  }
}
