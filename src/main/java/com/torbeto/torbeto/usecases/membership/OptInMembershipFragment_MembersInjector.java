/*
 * Fills the fragment's injected fields from providers. injectMembers rejects a null target, runs
 * the BaseFragment injector first and then assigns one value from each of the seven providers to
 * the matching field. The constructor and the static create factory only store the providers.
 */
package com.torbeto.torbeto.usecases.membership;

import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.utils.DateFormatter;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptInMembershipFragment_MembersInjector
        implements MembersInjector<OptInMembershipFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<TorbetoApi> mApiProvider;
  private final Provider<SessionManager> mSessionManagerProvider;
  private final Provider<Bus> mBusProvider;
  private final Provider<AnalyticsUtils> mAnalyticsProvider;
  private final Provider<MembershipStatusRefresher> mMembershipStatusRefresherProvider;
  private final Provider<DateFormatter> dateFormatterProvider;
  private final Provider<CartHelper> cartHelperProvider;

  public OptInMembershipFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<TorbetoApi> mApiProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<Bus> mBusProvider,
      Provider<AnalyticsUtils> mAnalyticsProvider,
      Provider<MembershipStatusRefresher> mMembershipStatusRefresherProvider,
      Provider<DateFormatter> dateFormatterProvider,
      Provider<CartHelper> cartHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApiProvider = mApiProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mBusProvider = mBusProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
    this.mMembershipStatusRefresherProvider = mMembershipStatusRefresherProvider;
    this.dateFormatterProvider = dateFormatterProvider;
    this.cartHelperProvider = cartHelperProvider;
  }

  @Override
  public void injectMembers(OptInMembershipFragment instance) {
    // A null target throws before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are injected before the fields declared on the fragment.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so whether fragments share an instance depends on how
    // each provider is scoped.
    instance.mApi = mApiProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mBus = mBusProvider.get();
    instance.mAnalytics = mAnalyticsProvider.get();
    instance.mMembershipStatusRefresher = mMembershipStatusRefresherProvider.get();
    instance.dateFormatter = dateFormatterProvider.get();
    instance.cartHelper = cartHelperProvider.get();
  }

  /**
   * Static factory that does nothing beyond calling the constructor with the same providers.
   */
  public static MembersInjector<OptInMembershipFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<TorbetoApi> mApiProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<Bus> mBusProvider,
      Provider<AnalyticsUtils> mAnalyticsProvider,
      Provider<MembershipStatusRefresher> mMembershipStatusRefresherProvider,
      Provider<DateFormatter> dateFormatterProvider,
      Provider<CartHelper> cartHelperProvider) {
    return new OptInMembershipFragment_MembersInjector(
        supertypeInjector,
        mApiProvider,
        mSessionManagerProvider,
        mBusProvider,
        mAnalyticsProvider,
        mMembershipStatusRefresherProvider,
        dateFormatterProvider,
        cartHelperProvider);
  }
}
