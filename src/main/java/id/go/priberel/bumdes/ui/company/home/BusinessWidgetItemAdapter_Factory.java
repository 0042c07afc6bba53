/*
 * Creates BusinessWidgetItemAdapter instances for Dagger from two providers, one for the list of
 * Business items and one for a click callback that takes a single Business. Each get() reads the
 * list provider first, then the callback provider, and passes both to a new adapter.
 */
package id.go.priberel.bumdes.ui.company.home;

import dagger.internal.Factory;

import id.go.priberel.bumdes.database.scheme.Business;

import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BusinessWidgetItemAdapter_Factory implements Factory<BusinessWidgetItemAdapter> {
  private final Provider<List<Business>> businessesProvider;

  /**
   * The callback may be declared for Business or for any supertype of it.
   */
  private final Provider<Function1<? super Business, Unit>> onClickProvider;

  public BusinessWidgetItemAdapter_Factory(Provider<List<Business>> businessesProvider,
      Provider<Function1<? super Business, Unit>> onClickProvider) {
    this.businessesProvider = businessesProvider;
    this.onClickProvider = onClickProvider;
  }

  @Override
  public BusinessWidgetItemAdapter get() {
    return new BusinessWidgetItemAdapter(businessesProvider.get(), onClickProvider.get());
  }

  public static BusinessWidgetItemAdapter_Factory create(
      Provider<List<Business>> businessesProvider,
      Provider<Function1<? super Business, Unit>> onClickProvider) {
    return new BusinessWidgetItemAdapter_Factory(businessesProvider, onClickProvider);
  }
}
