/*
 * Builds BusinessPlanItemAdapter objects for Dagger from two providers, one for the plan list and
 * one for the click callback, both read only when get() runs.
 */
package id.go.priberel.bumdes.ui.business.business_plan;

import dagger.internal.Factory;

import id.go.priberel.bumdes.model.BusinessPlan;

import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BusinessPlanItemAdapter_Factory implements Factory<BusinessPlanItemAdapter> {
  private final Provider<List<BusinessPlan>> businessPlansProvider;

  /**
   * Kotlin callback taking a BusinessPlan and returning Unit; the wildcard lets a handler written
   * for a supertype of BusinessPlan be supplied.
   */
  private final Provider<Function1<? super BusinessPlan, Unit>> onClickProvider;

  public BusinessPlanItemAdapter_Factory(Provider<List<BusinessPlan>> businessPlansProvider,
      Provider<Function1<? super BusinessPlan, Unit>> onClickProvider) {
    this.businessPlansProvider = businessPlansProvider;
    this.onClickProvider = onClickProvider;
  }

  @Override
  public BusinessPlanItemAdapter get() {
    // Java evaluates arguments left to right, so the list is fetched before the callback, matching
    // the adapter constructor's parameter order.
    return new BusinessPlanItemAdapter(businessPlansProvider.get(), onClickProvider.get());
  }

  public static BusinessPlanItemAdapter_Factory create(
      Provider<List<BusinessPlan>> businessPlansProvider,
      Provider<Function1<? super BusinessPlan, Unit>> onClickProvider) {
    return new BusinessPlanItemAdapter_Factory(businessPlansProvider, onClickProvider);
  }
}
