/*
 * Produces MemberPickerItemAdapter instances from a provider of the Member list and a provider of
 * the selection callback. Both providers are queried only when get() runs. Each adapter therefore
 * receives the list the provider returns at that moment, not at factory creation.
 */
package id.go.priberel.bumdes.ui.dialog.member_picker;

import dagger.internal.Factory;

import id.go.priberel.bumdes.database.scheme.Member;

import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MemberPickerItemAdapter_Factory implements Factory<MemberPickerItemAdapter> {
  private final Provider<List<Member>> membersProvider;

  private final Provider<Function1<? super Member, Unit>> onSelectedProvider;

  public MemberPickerItemAdapter_Factory(Provider<List<Member>> membersProvider,
      Provider<Function1<? super Member, Unit>> onSelectedProvider) {
    this.membersProvider = membersProvider;
    this.onSelectedProvider = onSelectedProvider;
  }

  @Override
  public MemberPickerItemAdapter get() {
    // The list goes first and the callback second, matching the constructor's parameters, and a
    // new adapter is returned on each call.
    return new MemberPickerItemAdapter(membersProvider.get(), onSelectedProvider.get());
  }

  public static MemberPickerItemAdapter_Factory create(Provider<List<Member>> membersProvider,
      Provider<Function1<? super Member, Unit>> onSelectedProvider) {
    return new MemberPickerItemAdapter_Factory(membersProvider, onSelectedProvider);
  }
}
