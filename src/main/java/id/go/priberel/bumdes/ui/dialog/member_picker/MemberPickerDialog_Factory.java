/*
 * Creates MemberPickerDialog instances and hands each the callback that is invoked with a selected
 * Member. The factory only stores the callback provider and resolves it inside get(), once for
 * each dialog it builds.
 */
package id.go.priberel.bumdes.ui.dialog.member_picker;

import dagger.internal.Factory;

import id.go.priberel.bumdes.database.scheme.Member;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MemberPickerDialog_Factory implements Factory<MemberPickerDialog> {
  private final Provider<Function1<? super Member, Unit>> onSelectedProvider;

  public MemberPickerDialog_Factory(
      Provider<Function1<? super Member, Unit>> onSelectedProvider) {
    this.onSelectedProvider = onSelectedProvider;
  }

  @Override
  public MemberPickerDialog get() {
    // Nothing is kept between calls: every get() builds a new dialog.
    return new MemberPickerDialog(onSelectedProvider.get());
  }

  public static MemberPickerDialog_Factory create(
      Provider<Function1<? super Member, Unit>> onSelectedProvider) {
    return new MemberPickerDialog_Factory(onSelectedProvider);
  }
}
