/*
 * Fills the account details adapter's injected fields. The supertype's injector runs first, then
 * one value is taken from each provider: session manager, site locale, calling code and phone
 * maximum length. create builds the injector from the same five arguments.
 */
package com.torbeto.torbeto.usecases.account;

import com.torbeto.torbeto.app.SessionManager;

import dagger.MembersInjector;

import java.util.Locale;

import javax.inject.Provider;

/**
 * Injects the session manager, site locale, calling code and maximum phone length of the account
 * details adapter.
 */
public final class AccountDetailsRecyclerAdapter_MembersInjector
    implements MembersInjector<AccountDetailsRecyclerAdapter> {
  /**
   * Handles fields declared in superclasses, before this class's own fields are set.
   */
  private final MembersInjector<? super AccountDetailsRecyclerAdapter> supertypeInjector;
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<Locale> mSiteLocaleProvider;
  private final Provider<String> mCallingCodeProvider;
  private final Provider<Integer> mPhoneMaxLengthProvider;

  public AccountDetailsRecyclerAdapter_MembersInjector(
      MembersInjector<? super AccountDetailsRecyclerAdapter> supertypeInjector,
      Provider<SessionManager> sessionManagerProvider,
      Provider<Locale> mSiteLocaleProvider,
      Provider<String> mCallingCodeProvider,
      Provider<Integer> mPhoneMaxLengthProvider) {
    this.supertypeInjector = supertypeInjector;
    this.sessionManagerProvider = sessionManagerProvider;
    this.mSiteLocaleProvider = mSiteLocaleProvider;
    this.mCallingCodeProvider = mCallingCodeProvider;
    this.mPhoneMaxLengthProvider = mPhoneMaxLengthProvider;
  }

  @Override
  public void injectMembers(AccountDetailsRecyclerAdapter instance) {
    // A null target fails at once, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get is called once per injection; whether each call returns a shared or a new object depends
    // on each provider's binding.
    instance.sessionManager = sessionManagerProvider.get();
    instance.mSiteLocale = mSiteLocaleProvider.get();
    instance.mCallingCode = mCallingCodeProvider.get();
    instance.mPhoneMaxLength = mPhoneMaxLengthProvider.get();
  }

  /**
   * Factory that takes the same arguments as the constructor.
   */
  public static MembersInjector<AccountDetailsRecyclerAdapter> create(
      MembersInjector<? super AccountDetailsRecyclerAdapter> supertypeInjector,
      Provider<SessionManager> sessionManagerProvider,
      Provider<Locale> mSiteLocaleProvider,
      Provider<String> mCallingCodeProvider,
      Provider<Integer> mPhoneMaxLengthProvider) {
    return new AccountDetailsRecyclerAdapter_MembersInjector(supertypeInjector, sessionManagerProvider,
        mSiteLocaleProvider, mCallingCodeProvider, mPhoneMaxLengthProvider);
  }
}
