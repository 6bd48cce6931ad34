/*
 * A Dagger members injector for ReferFriendFragment. It first lets the BaseFragment injector fill
 * the inherited members, then sets mDomain from its provider.
 */
package com.torbeto.torbeto.usecases.refer_friend;

import com.torbeto.torbeto.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReferFriendFragment_MembersInjector implements MembersInjector<ReferFriendFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<String> mDomainProvider;

  public ReferFriendFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector, Provider<String> mDomainProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mDomainProvider = mDomainProvider;
  }

  @Override
  public void injectMembers(ReferFriendFragment instance) {
    // Null instances are rejected before any injection runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go first, so fields inherited from BaseFragment are set before this
    // class's own field.
    supertypeInjector.injectMembers(instance);
    // Each injectMembers call assigns whatever value the provider returns at that moment.
    instance.mDomain = mDomainProvider.get();
  }

  public static MembersInjector<ReferFriendFragment> create(
      MembersInjector<BaseFragment> supertypeInjector, Provider<String> mDomainProvider) {
    return new ReferFriendFragment_MembersInjector(supertypeInjector, mDomainProvider);
  }
}
