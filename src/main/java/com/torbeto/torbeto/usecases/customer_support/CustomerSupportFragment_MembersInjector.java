/*
 * Fills a CustomerSupportFragment's injected fields. It first applies everything the BaseFragment
 * injector sets, then the domain string and the session manager, fetching each from its provider
 * on every call. create is a static shortcut for the constructor.
 */
package com.torbeto.torbeto.usecases.customer_support;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerSupportFragment_MembersInjector implements MembersInjector<CustomerSupportFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<String> mDomainProvider;
  private final Provider<SessionManager> mSessionManagerProvider;

  public CustomerSupportFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<String> mDomainProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mDomainProvider = mDomainProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public void injectMembers(CustomerSupportFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are set before this class's own, so whatever the base injector supplies is in
    // place before the domain and session manager arrive.
    supertypeInjector.injectMembers(instance);
    instance.mDomain = mDomainProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static MembersInjector<CustomerSupportFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<String> mDomainProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    return new CustomerSupportFragment_MembersInjector(
        supertypeInjector, mDomainProvider, mSessionManagerProvider);
  }
}
