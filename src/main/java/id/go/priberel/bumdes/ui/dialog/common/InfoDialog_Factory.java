package id.go.priberel.bumdes.ui.dialog.common;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Builds a new InfoDialog per get(); nothing is cached between calls.
 */
public final class InfoDialog_Factory implements Factory<InfoDialog> {
  private final Provider<String> textProvider;

  private final Provider<Function0<Unit>> onPositiveProvider;

  public InfoDialog_Factory(Provider<String> textProvider,
      Provider<Function0<Unit>> onPositiveProvider) {
    this.textProvider = textProvider;
    this.onPositiveProvider = onPositiveProvider;
  }

  @Override
  public InfoDialog get() {
    // Both String arguments are separate get() calls on the text provider, made before the
    // callback is fetched.
    return new InfoDialog(textProvider.get(), textProvider.get(), onPositiveProvider.get());
  }

  public static InfoDialog_Factory create(Provider<String> textProvider,
      Provider<Function0<Unit>> onPositiveProvider) {
    return new InfoDialog_Factory(textProvider, onPositiveProvider);
  }
}
