/*
 * Fills the three injected string fields of an AppRequest.BaseUrlProvider from three Providers,
 * following the Dagger MembersInjector contract. create and the constructor only store the
 * providers, and nothing is read until injectMembers runs. Each call to injectMembers then calls
 * every provider's get once.
 */
package com.torbeto.torbeto.api;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppRequest$BaseUrlProvider_MembersInjector implements MembersInjector<AppRequest.BaseUrlProvider> {
  private final Provider<String> mBaseUrlProvider;
  private final Provider<String> mBaseSelfServiceUrlProvider;
  private final Provider<String> mSiteIdProvider;

  public AppRequest$BaseUrlProvider_MembersInjector(
      Provider<String> mBaseUrlProvider,
      Provider<String> mBaseSelfServiceUrlProvider,
      Provider<String> mSiteIdProvider) {
    this.mBaseUrlProvider = mBaseUrlProvider;
    this.mBaseSelfServiceUrlProvider = mBaseSelfServiceUrlProvider;
    this.mSiteIdProvider = mSiteIdProvider;
  }

  @Override
  public void injectMembers(AppRequest.BaseUrlProvider instance) {
    // A null target is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field receives whatever its provider returns at this moment, in declared field order.
    instance.mBaseUrl = mBaseUrlProvider.get();
    instance.mBaseSelfServiceUrl = mBaseSelfServiceUrlProvider.get();
    instance.mSiteId = mSiteIdProvider.get();
  }

  public static MembersInjector<AppRequest.BaseUrlProvider> create(
      Provider<String> mBaseUrlProvider,
      Provider<String> mBaseSelfServiceUrlProvider,
      Provider<String> mSiteIdProvider) {
    return new AppRequest$BaseUrlProvider_MembersInjector(
        mBaseUrlProvider, mBaseSelfServiceUrlProvider, mSiteIdProvider);
  }
}
