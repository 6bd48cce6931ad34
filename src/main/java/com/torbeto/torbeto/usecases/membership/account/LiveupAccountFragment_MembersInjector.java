/*
 * Dagger member injector for LiveupAccountFragment. It holds one provider per injected field plus
 * the injector for BaseFragment, and fills the fragment's fields when injectMembers is called.
 * create builds it from those same arguments.
 */
package com.torbeto.torbeto.usecases.membership.account;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.config.models.LocalisedLinks;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.membership.MembershipStatusRefresher;
import com.torbeto.torbeto.utils.DateFormatter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveupAccountFragment_MembersInjector
    implements MembersInjector<LiveupAccountFragment> {
  /**
   * Sets the fields declared on BaseFragment, which this injector does not set itself.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;

  private final Provider<LocalisedLinks> localisedLinksProvider;

  private final Provider<MembershipStatusRefresher> membershipStatusRefresherProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<DateFormatter> dateFormatterProvider;

  public LiveupAccountFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<LocalisedLinks> localisedLinksProvider,
      Provider<MembershipStatusRefresher> membershipStatusRefresherProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<DateFormatter> dateFormatterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.localisedLinksProvider = localisedLinksProvider;
    this.membershipStatusRefresherProvider = membershipStatusRefresherProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.dateFormatterProvider = dateFormatterProvider;
  }

  @Override
  public void injectMembers(LiveupAccountFragment instance) {
    // Rejects a null fragment before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseFragment's fields are set first, then this class's own. Each field gets whatever its
    // provider's get() returns at this call, so whether instances are shared is up to the
    // provider. The fields are assigned directly, so they cannot be private in the fragment.
    supertypeInjector.injectMembers(instance);
    instance.localisedLinks = localisedLinksProvider.get();
    instance.membershipStatusRefresher = membershipStatusRefresherProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
    instance.dateFormatter = dateFormatterProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<LiveupAccountFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<LocalisedLinks> localisedLinksProvider,
      Provider<MembershipStatusRefresher> membershipStatusRefresherProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<DateFormatter> dateFormatterProvider) {
    return new LiveupAccountFragment_MembersInjector(
        supertypeInjector,
        localisedLinksProvider,
        membershipStatusRefresherProvider,
        sessionManagerProvider,
        dateFormatterProvider);
  }
}
