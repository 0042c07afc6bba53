/*
 * Produces AreaPickerDialog instances for Dagger from three providers: a picker type string, an
 * area id and a selection callback. On every call, get() resolves them in that order and passes
 * them to a new dialog.
 */
package id.go.priberel.bumdes.ui.dialog.area_picker;

import dagger.internal.Factory;

import id.go.priberel.bumdes.model.Area;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AreaPickerDialog_Factory implements Factory<AreaPickerDialog> {
  private final Provider<String> areaPickerTypeProvider;

  /**
   * This is a boxed Integer, so the value is handed over as an object and the constructor's own
   * parameter type decides how a null is treated.
   */
  private final Provider<Integer> areaIdProvider;

  private final Provider<Function1<? super Area, Unit>> onAreaSelectedProvider;

  public AreaPickerDialog_Factory(Provider<String> areaPickerTypeProvider,
      Provider<Integer> areaIdProvider, Provider<Function1<? super Area, Unit>> onAreaSelectedProvider) {
    this.areaPickerTypeProvider = areaPickerTypeProvider;
    this.areaIdProvider = areaIdProvider;
    this.onAreaSelectedProvider = onAreaSelectedProvider;
  }

  @Override
  public AreaPickerDialog get() {
    // Three provider lookups happen per call, so each dialog sees whatever values the providers
    // hold at that moment.
    return new AreaPickerDialog(areaPickerTypeProvider.get(), areaIdProvider.get(), onAreaSelectedProvider.get());
  }

  public static AreaPickerDialog_Factory create(Provider<String> areaPickerTypeProvider,
      Provider<Integer> areaIdProvider, Provider<Function1<? super Area, Unit>> onAreaSelectedProvider) {
    return new AreaPickerDialog_Factory(areaPickerTypeProvider, areaIdProvider, onAreaSelectedProvider);
  }
}
