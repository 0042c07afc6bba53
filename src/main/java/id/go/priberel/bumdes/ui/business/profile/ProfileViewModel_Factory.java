/*
 * Builds ProfileViewModel objects for Dagger from two providers, one for a MemberRepository and
 * one for an AppDB, both resolved when get() runs rather than at construction.
 */
package id.go.priberel.bumdes.ui.business.profile;

import dagger.internal.Factory;

import id.go.priberel.bumdes.database.AppDB;
import id.go.priberel.bumdes.repository.MemberRepository;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<MemberRepository> memberRepositoryProvider;

  /**
   * Second dependency; both fields are final and set in the constructor, so they are in place
   * before any get() call.
   */
  private final Provider<AppDB> appDBProvider;

  public ProfileViewModel_Factory(Provider<MemberRepository> memberRepositoryProvider,
      Provider<AppDB> appDBProvider) {
    this.memberRepositoryProvider = memberRepositoryProvider;
    this.appDBProvider = appDBProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Arguments are evaluated left to right, so the repository is requested from its provider
    // before the AppDB is.
    return new ProfileViewModel(memberRepositoryProvider.get(), appDBProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<MemberRepository> memberRepositoryProvider,
      Provider<AppDB> appDBProvider) {
    return new ProfileViewModel_Factory(memberRepositoryProvider, appDBProvider);
  }
}
