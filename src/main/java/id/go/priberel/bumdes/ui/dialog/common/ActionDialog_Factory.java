package id.go.priberel.bumdes.ui.dialog.common;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Dagger factory that builds a new ActionDialog on every get(), reading each argument from its
 * provider at that moment.
 */
public final class ActionDialog_Factory implements Factory<ActionDialog> {
  private final Provider<String> textProvider;

  private final Provider<Function0<Unit>> callbackProvider;

  public ActionDialog_Factory(Provider<String> textProvider,
      Provider<Function0<Unit>> callbackProvider) {
    this.textProvider = textProvider;
    this.callbackProvider = callbackProvider;
  }

  @Override
  public ActionDialog get() {
    // Java evaluates arguments left to right, so the providers are queried in this order.
    return new ActionDialog(textProvider.get(), textProvider.get(), textProvider.get(), callbackProvider.get(), callbackProvider.get());
  }

  public static ActionDialog_Factory create(Provider<String> textProvider,
      Provider<Function0<Unit>> callbackProvider) {
    return new ActionDialog_Factory(textProvider, callbackProvider);
  }
}
