/*
 * Supplies InfoDialog instances through Dagger's Factory interface. On every get(), a message, a
 * positive-button text and a positive callback are each drawn from their stored provider and
 * passed to a new dialog.
 */
package id.go.priberel.bumdes.ui.dialog.common;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InfoDialog_Factory implements Factory<InfoDialog> {
  private final Provider<String> messageProvider;

  private final Provider<String> positiveTextProvider;

  private final Provider<Function0<Unit>> onPositiveProvider;

  public InfoDialog_Factory(Provider<String> messageProvider, Provider<String> positiveTextProvider,
      Provider<Function0<Unit>> onPositiveProvider) {
    this.messageProvider = messageProvider;
    this.positiveTextProvider = positiveTextProvider;
    this.onPositiveProvider = onPositiveProvider;
  }

  @Override
  public InfoDialog get() {
    // Message and positive text are both Provider<String>, so the two are matched only by
    // position. A swapped pair would compile and pass each string into the other's slot.
    return new InfoDialog(messageProvider.get(), positiveTextProvider.get(), onPositiveProvider.get());
  }

  public static InfoDialog_Factory create(Provider<String> messageProvider,
      Provider<String> positiveTextProvider, Provider<Function0<Unit>> onPositiveProvider) {
    return new InfoDialog_Factory(messageProvider, positiveTextProvider, onPositiveProvider);
  }
}
