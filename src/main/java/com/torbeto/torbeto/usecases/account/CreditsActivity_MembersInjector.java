/*
 * Fills a CreditsActivity's injected fields: BaseActivity's through the supertype injector, then
 * sessionManager and mSiteLocale from their providers. create is a static factory that returns the
 * same kind of injector as the constructor.
 */
package com.torbeto.torbeto.usecases.account;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

import dagger.MembersInjector;

import java.util.Locale;

import javax.inject.Provider;

/**
 * Injects the BaseActivity members first, then the session manager and the site locale.
 */
public final class CreditsActivity_MembersInjector implements MembersInjector<CreditsActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<Locale> mSiteLocaleProvider;

  public CreditsActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<SessionManager> sessionManagerProvider,
      Provider<Locale> mSiteLocaleProvider) {
    this.supertypeInjector = supertypeInjector;
    this.sessionManagerProvider = sessionManagerProvider;
    this.mSiteLocaleProvider = mSiteLocaleProvider;
  }

  @Override
  public void injectMembers(CreditsActivity instance) {
    // A null instance is rejected up front with a message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseActivity members are set before the subclass fields; onCreate later reads sessionManager
    // through readUser.
    supertypeInjector.injectMembers(instance);
    instance.sessionManager = sessionManagerProvider.get();
    // Each provider is asked on every injection; whether the same object comes back depends on how
    // it is bound.
    instance.mSiteLocale = mSiteLocaleProvider.get();
  }

  public static MembersInjector<CreditsActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<SessionManager> sessionManagerProvider,
      Provider<Locale> mSiteLocaleProvider) {
    return new CreditsActivity_MembersInjector(supertypeInjector, sessionManagerProvider, mSiteLocaleProvider);
  }
}
