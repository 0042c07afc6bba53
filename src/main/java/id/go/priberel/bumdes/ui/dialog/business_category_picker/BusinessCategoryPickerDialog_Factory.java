/*
 * Supplies BusinessCategoryPickerDialog instances to Dagger, holding providers for a business
 * category id and for the selection callback. Each get() resolves both and constructs a new
 * dialog, with the id first and the callback second.
 */
package id.go.priberel.bumdes.ui.dialog.business_category_picker;

import dagger.internal.Factory;

import id.go.priberel.bumdes.model.BusinessCategory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BusinessCategoryPickerDialog_Factory implements Factory<BusinessCategoryPickerDialog> {
  private final Provider<Integer> businessCategoryIdProvider;

  /**
   * A Kotlin function that takes a BusinessCategory and returns Unit; through the wildcard, a
   * handler accepting a supertype also fits.
   */
  private final Provider<Function1<? super BusinessCategory, Unit>> onSelectedProvider;

  public BusinessCategoryPickerDialog_Factory(Provider<Integer> businessCategoryIdProvider,
      Provider<Function1<? super BusinessCategory, Unit>> onSelectedProvider) {
    this.businessCategoryIdProvider = businessCategoryIdProvider;
    this.onSelectedProvider = onSelectedProvider;
  }

  @Override
  public BusinessCategoryPickerDialog get() {
    return new BusinessCategoryPickerDialog(businessCategoryIdProvider.get(), onSelectedProvider.get());
  }

  public static BusinessCategoryPickerDialog_Factory create(
      Provider<Integer> businessCategoryIdProvider,
      Provider<Function1<? super BusinessCategory, Unit>> onSelectedProvider) {
    return new BusinessCategoryPickerDialog_Factory(businessCategoryIdProvider, onSelectedProvider);
  }
}
