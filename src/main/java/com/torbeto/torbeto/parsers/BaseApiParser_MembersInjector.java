/*
 * Dagger members injector that fills the mLocale field of a BaseApiParser from the Locale provider
 * it was created with.
 */
package com.torbeto.torbeto.parsers;

import dagger.MembersInjector;

import java.util.Locale;

import javax.inject.Provider;

public final class BaseApiParser_MembersInjector
    implements MembersInjector<BaseApiParser> {
  private final Provider<Locale> mLocaleProvider;

  public BaseApiParser_MembersInjector(Provider<Locale> mLocaleProvider) {
    this.mLocaleProvider = mLocaleProvider;
  }

  @Override
  public void injectMembers(BaseApiParser instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each injectMembers call, so whether parsers share one Locale
    // depends on how that provider is scoped.
    instance.mLocale = mLocaleProvider.get();
  }

  public static MembersInjector<BaseApiParser> create(Provider<Locale> mLocaleProvider) {
    return new BaseApiParser_MembersInjector(mLocaleProvider);
  }
}
