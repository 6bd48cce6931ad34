/*
 * Fills the ZoneLoader field of a LandingPageFragment.InjectionProxy from a provider. It
 * implements Dagger's MembersInjector, and create builds one around that provider.
 */
package com.torbeto.torbeto.usecases.landing_page;

import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LandingPageFragment$InjectionProxy_MembersInjector implements MembersInjector<LandingPageFragment.InjectionProxy> {
  private final Provider<ZoneLoader> mZoneLoaderProvider;

  public LandingPageFragment$InjectionProxy_MembersInjector(Provider<ZoneLoader> mZoneLoaderProvider) {
    this.mZoneLoaderProvider = mZoneLoaderProvider;
  }

  @Override
  public void injectMembers(LandingPageFragment.InjectionProxy instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get once, so whether proxies share one ZoneLoader depends on the
    // provider passed to create.
    instance.mZoneLoader = mZoneLoaderProvider.get();
  }

  public static MembersInjector<LandingPageFragment.InjectionProxy> create(Provider<ZoneLoader> mZoneLoaderProvider) {
    return new LandingPageFragment$InjectionProxy_MembersInjector(mZoneLoaderProvider);
  }
}
