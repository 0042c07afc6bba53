/*
 * Supplies MemberViewModel objects to Dagger, pulling a MemberRepository from its provider on each
 * get() call and wrapping it in a new view model.
 */
package id.go.priberel.bumdes.ui.business.member;

import dagger.internal.Factory;

import id.go.priberel.bumdes.repository.MemberRepository;

import javax.inject.Provider;

public final class MemberViewModel_Factory implements Factory<MemberViewModel> {
  private final Provider<MemberRepository> memberRepositoryProvider;

  public MemberViewModel_Factory(Provider<MemberRepository> memberRepositoryProvider) {
    this.memberRepositoryProvider = memberRepositoryProvider;
  }

  @Override
  public MemberViewModel get() {
    // Nothing is cached, so repeated calls return distinct view model instances.
    return new MemberViewModel(memberRepositoryProvider.get());
  }

  public static MemberViewModel_Factory create(
      Provider<MemberRepository> memberRepositoryProvider) {
    return new MemberViewModel_Factory(memberRepositoryProvider);
  }
}
