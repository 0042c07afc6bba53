/*
 * Supplies ConfirmationDialog instances through Dagger's Factory interface. It holds a message
 * provider and a positive-action callback provider, and on every get() it combines a fresh value
 * from each into a new dialog.
 */
package id.go.priberel.bumdes.ui.dialog.common;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfirmationDialog_Factory implements Factory<ConfirmationDialog> {
  private final Provider<String> messageProvider;

  private final Provider<Function0<Unit>> onPositiveProvider;

  public ConfirmationDialog_Factory(Provider<String> messageProvider,
      Provider<Function0<Unit>> onPositiveProvider) {
    this.messageProvider = messageProvider;
    this.onPositiveProvider = onPositiveProvider;
  }

  @Override
  public ConfirmationDialog get() {
    // The message is fetched before the callback because Java evaluates arguments left to right.
    return new ConfirmationDialog(messageProvider.get(), onPositiveProvider.get());
  }

  public static ConfirmationDialog_Factory create(Provider<String> messageProvider,
      Provider<Function0<Unit>> onPositiveProvider) {
    return new ConfirmationDialog_Factory(messageProvider, onPositiveProvider);
  }
}
