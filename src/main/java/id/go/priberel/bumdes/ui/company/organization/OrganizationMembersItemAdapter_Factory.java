/*
 * Creates the OrganizationMembersItemAdapter in the organization package for Dagger from a
 * member-list provider and a single callback provider. Its adapter takes two callbacks, and get()
 * fills both from that same provider, so both constructor arguments come from one binding.
 */
package id.go.priberel.bumdes.ui.company.organization;

import dagger.internal.Factory;

import id.go.priberel.bumdes.database.scheme.MemberOrganization;

import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OrganizationMembersItemAdapter_Factory implements Factory<OrganizationMembersItemAdapter> {
  private final Provider<List<MemberOrganization>> membersProvider;

  private final Provider<Function1<? super MemberOrganization, Unit>> onClickAndOnDeleteProvider;

  public OrganizationMembersItemAdapter_Factory(
      Provider<List<MemberOrganization>> membersProvider,
      Provider<Function1<? super MemberOrganization, Unit>> onClickAndOnDeleteProvider) {
    this.membersProvider = membersProvider;
    this.onClickAndOnDeleteProvider = onClickAndOnDeleteProvider;
  }

  @Override
  public OrganizationMembersItemAdapter get() {
    // The callback provider is called twice here; under an unscoped binding the two calls may
    // return different instances, under a scoped one the same instance.
    return new OrganizationMembersItemAdapter(membersProvider.get(), onClickAndOnDeleteProvider.get(), onClickAndOnDeleteProvider.get());
  }

  public static OrganizationMembersItemAdapter_Factory create(
      Provider<List<MemberOrganization>> membersProvider,
      Provider<Function1<? super MemberOrganization, Unit>> onClickAndOnDeleteProvider) {
    return new OrganizationMembersItemAdapter_Factory(membersProvider, onClickAndOnDeleteProvider);
  }
}
