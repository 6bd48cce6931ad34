/*
 * Fills ReferralHelper's three injected fields from Dagger providers. ReferralHelper's constructor
 * triggers this through the app component.
 */
package com.torbeto.torbeto.usecases.main_activity;

import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.SessionManager;

import dagger.MembersInjector;

import java.util.Locale;

import javax.inject.Provider;

public final class ReferralHelper_MembersInjector implements MembersInjector<ReferralHelper> {
  private final Provider<TorbetoApi> mApiProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<Locale> mLocaleProvider;

  public ReferralHelper_MembersInjector(Provider<TorbetoApi> mApiProvider,
      Provider<SessionManager> mSessionManagerProvider, Provider<Locale> mLocaleProvider) {
    this.mApiProvider = mApiProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mLocaleProvider = mLocaleProvider;
  }

  @Override
  public void injectMembers(ReferralHelper instance) {
    // Rejects a null target up front instead of failing on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() is taken from each provider per injection, so scoping decides whether
    // instances are shared.
    instance.mApi = mApiProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mLocale = mLocaleProvider.get();
  }

  /**
   * Static factory that the component uses to obtain an injector wired to the three providers.
   */
  public static MembersInjector<ReferralHelper> create(Provider<TorbetoApi> mApiProvider,
      Provider<SessionManager> mSessionManagerProvider, Provider<Locale> mLocaleProvider) {
    return new ReferralHelper_MembersInjector(
        mApiProvider, mSessionManagerProvider, mLocaleProvider);
  }
}
