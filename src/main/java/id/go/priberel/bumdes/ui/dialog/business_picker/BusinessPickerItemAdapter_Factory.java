/*
 * Builds BusinessPickerItemAdapter instances for Dagger, keeping a provider for the list of
 * Business entries and one for the selection callback. Each get() resolves both and passes the
 * list first, then the callback.
 */
package id.go.priberel.bumdes.ui.dialog.business_picker;

import dagger.internal.Factory;

import id.go.priberel.bumdes.database.scheme.Business;

import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BusinessPickerItemAdapter_Factory implements Factory<BusinessPickerItemAdapter> {
  /**
   * The list is fetched from the provider on every get(), so each adapter gets whatever list the
   * binding supplies at that time.
   */
  private final Provider<List<Business>> businessesProvider;

  private final Provider<Function1<? super Business, Unit>> onSelectedProvider;

  public BusinessPickerItemAdapter_Factory(Provider<List<Business>> businessesProvider,
      Provider<Function1<? super Business, Unit>> onSelectedProvider) {
    this.businessesProvider = businessesProvider;
    this.onSelectedProvider = onSelectedProvider;
  }

  @Override
  public BusinessPickerItemAdapter get() {
    return new BusinessPickerItemAdapter(businessesProvider.get(), onSelectedProvider.get());
  }

  public static BusinessPickerItemAdapter_Factory create(
      Provider<List<Business>> businessesProvider,
      Provider<Function1<? super Business, Unit>> onSelectedProvider) {
    return new BusinessPickerItemAdapter_Factory(businessesProvider, onSelectedProvider);
  }
}
