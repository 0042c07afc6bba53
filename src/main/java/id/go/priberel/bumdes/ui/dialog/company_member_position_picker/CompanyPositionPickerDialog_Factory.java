/*
 * Supplies CompanyPositionPickerDialog instances through Dagger's Factory interface. On each
 * get(), it reads an integer data type and a position-selected callback from stored providers and
 * combines them into a new dialog.
 */
package id.go.priberel.bumdes.ui.dialog.company_member_position_picker;

import dagger.internal.Factory;

import id.go.priberel.bumdes.model.CompanyMemberPosition;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CompanyPositionPickerDialog_Factory implements Factory<CompanyPositionPickerDialog> {
  /**
   * This is held as Provider<Integer> because a provider carries an object type. The value is
   * unboxed to int in get().
   */
  private final Provider<Integer> companyPositionDataTypeProvider;

  private final Provider<Function1<? super CompanyMemberPosition, Unit>> onCompanyPositionSelectedProvider;

  public CompanyPositionPickerDialog_Factory(Provider<Integer> companyPositionDataTypeProvider,
      Provider<Function1<? super CompanyMemberPosition, Unit>> onCompanyPositionSelectedProvider) {
    this.companyPositionDataTypeProvider = companyPositionDataTypeProvider;
    this.onCompanyPositionSelectedProvider = onCompanyPositionSelectedProvider;
  }

  @Override
  public CompanyPositionPickerDialog get() {
    // intValue() unboxes the data type, so a provider that returns null makes get() throw
    // NullPointerException before the dialog is built.
    return new CompanyPositionPickerDialog(companyPositionDataTypeProvider.get().intValue(), onCompanyPositionSelectedProvider.get());
  }

  public static CompanyPositionPickerDialog_Factory create(
      Provider<Integer> companyPositionDataTypeProvider,
      Provider<Function1<? super CompanyMemberPosition, Unit>> onCompanyPositionSelectedProvider) {
    return new CompanyPositionPickerDialog_Factory(companyPositionDataTypeProvider, onCompanyPositionSelectedProvider);
  }
}
