/*
 * Creates the OrganizationMembersItemAdapter in the home package for Dagger from a provider of the
 * MemberOrganization list and a provider of a click callback for one member. Each get() reads both
 * providers and passes the list and the callback to a new adapter.
 */
package id.go.priberel.bumdes.ui.company.home;

import dagger.internal.Factory;

import id.go.priberel.bumdes.database.scheme.MemberOrganization;

import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OrganizationMembersItemAdapter_Factory implements Factory<OrganizationMembersItemAdapter> {
  private final Provider<List<MemberOrganization>> membersProvider;

  private final Provider<Function1<? super MemberOrganization, Unit>> onClickProvider;

  public OrganizationMembersItemAdapter_Factory(
      Provider<List<MemberOrganization>> membersProvider,
      Provider<Function1<? super MemberOrganization, Unit>> onClickProvider) {
    this.membersProvider = membersProvider;
    this.onClickProvider = onClickProvider;
  }

  @Override
  public OrganizationMembersItemAdapter get() {
    // The list comes first and the callback second, matching the adapter's two-argument
    // constructor.
    return new OrganizationMembersItemAdapter(membersProvider.get(), onClickProvider.get());
  }

  public static OrganizationMembersItemAdapter_Factory create(
      Provider<List<MemberOrganization>> membersProvider,
      Provider<Function1<? super MemberOrganization, Unit>> onClickProvider) {
    return new OrganizationMembersItemAdapter_Factory(membersProvider, onClickProvider);
  }
}
