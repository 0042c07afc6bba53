/*
 * Builds AreaItemAdapter instances for Dagger. It keeps a provider for the list of Area items and
 * one for the selection callback, and get() resolves both on each call before passing them to the
 * adapter.
 */
package id.go.priberel.bumdes.ui.dialog.area_picker;

import dagger.internal.Factory;

import id.go.priberel.bumdes.model.Area;

import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AreaItemAdapter_Factory implements Factory<AreaItemAdapter> {
  private final Provider<List<Area>> areasProvider;

  /**
   * A Kotlin one-argument function that takes an Area and returns Unit, handed unchanged to the
   * adapter.
   */
  private final Provider<Function1<? super Area, Unit>> onAreaSelectedProvider;

  public AreaItemAdapter_Factory(Provider<List<Area>> areasProvider,
      Provider<Function1<? super Area, Unit>> onAreaSelectedProvider) {
    this.areasProvider = areasProvider;
    this.onAreaSelectedProvider = onAreaSelectedProvider;
  }

  @Override
  public AreaItemAdapter get() {
    return new AreaItemAdapter(areasProvider.get(), onAreaSelectedProvider.get());
  }

  public static AreaItemAdapter_Factory create(Provider<List<Area>> areasProvider,
      Provider<Function1<? super Area, Unit>> onAreaSelectedProvider) {
    return new AreaItemAdapter_Factory(areasProvider, onAreaSelectedProvider);
  }
}
