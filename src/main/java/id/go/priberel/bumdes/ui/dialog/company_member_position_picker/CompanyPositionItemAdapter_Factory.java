/*
 * Supplies CompanyPositionItemAdapter instances through Dagger's Factory interface. It draws on a
 * provider of a CompanyMemberPosition list and a provider of a selection callback, and every get()
 * reads both providers to build a new adapter.
 */
package id.go.priberel.bumdes.ui.dialog.company_member_position_picker;

import dagger.internal.Factory;

import id.go.priberel.bumdes.model.CompanyMemberPosition;

import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CompanyPositionItemAdapter_Factory implements Factory<CompanyPositionItemAdapter> {
  private final Provider<List<CompanyMemberPosition>> companyMemberPositionsProvider;

  /**
   * The wildcard lets a callback declared for any supertype of CompanyMemberPosition, such as one
   * taking Object, be supplied here.
   */
  private final Provider<Function1<? super CompanyMemberPosition, Unit>> onCompanyPositionSelectedProvider;

  public CompanyPositionItemAdapter_Factory(
      Provider<List<CompanyMemberPosition>> companyMemberPositionsProvider,
      Provider<Function1<? super CompanyMemberPosition, Unit>> onCompanyPositionSelectedProvider) {
    this.companyMemberPositionsProvider = companyMemberPositionsProvider;
    this.onCompanyPositionSelectedProvider = onCompanyPositionSelectedProvider;
  }

  @Override
  public CompanyPositionItemAdapter get() {
    // The list is fetched before the callback. Each get() yields a separate adapter even when the
    // providers return the same objects.
    return new CompanyPositionItemAdapter(companyMemberPositionsProvider.get(), onCompanyPositionSelectedProvider.get());
  }

  public static CompanyPositionItemAdapter_Factory create(
      Provider<List<CompanyMemberPosition>> companyMemberPositionsProvider,
      Provider<Function1<? super CompanyMemberPosition, Unit>> onCompanyPositionSelectedProvider) {
    return new CompanyPositionItemAdapter_Factory(companyMemberPositionsProvider, onCompanyPositionSelectedProvider);
  }
}
