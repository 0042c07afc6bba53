/*
 * Supplies ActionDialog instances through Dagger's Factory interface. Five providers are stored at
 * construction, and each get() call asks every provider for a value and passes the five results to
 * a new ActionDialog. The factory keeps no other state, so nothing is cached between calls.
 */
package id.go.priberel.bumdes.ui.dialog.common;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionDialog_Factory implements Factory<ActionDialog> {
  private final Provider<String> messageProvider;

  private final Provider<String> positiveTextProvider;

  private final Provider<String> negativeTextProvider;

  private final Provider<Function0<Unit>> onPositiveProvider;

  private final Provider<Function0<Unit>> onNegativeProvider;

  public ActionDialog_Factory(Provider<String> messageProvider,
      Provider<String> positiveTextProvider, Provider<String> negativeTextProvider,
      Provider<Function0<Unit>> onPositiveProvider, Provider<Function0<Unit>> onNegativeProvider) {
    // The providers are stored as given and none is checked for null here, so a null provider only
    // fails later, when get() dereferences it.
    this.messageProvider = messageProvider;
    this.positiveTextProvider = positiveTextProvider;
    this.negativeTextProvider = negativeTextProvider;
    this.onPositiveProvider = onPositiveProvider;
    this.onNegativeProvider = onNegativeProvider;
  }

  @Override
  public ActionDialog get() {
    // Arguments are evaluated left to right, so the providers are queried in this order: message,
    // positive text, negative text, positive callback, negative callback.
    return new ActionDialog(messageProvider.get(), positiveTextProvider.get(), negativeTextProvider.get(), onPositiveProvider.get(), onNegativeProvider.get());
  }

  public static ActionDialog_Factory create(Provider<String> messageProvider,
      Provider<String> positiveTextProvider, Provider<String> negativeTextProvider,
      Provider<Function0<Unit>> onPositiveProvider, Provider<Function0<Unit>> onNegativeProvider) {
    return new ActionDialog_Factory(messageProvider, positiveTextProvider, negativeTextProvider, onPositiveProvider, onNegativeProvider);
  }
}
