/*
 * Sets the zone loader field of an AuthFragmentPagerAdapter.InjectionProxy from its provider, and
 * rejects a null instance with a NullPointerException. Instances are built through the static
 * create factory, which wraps the given provider.
 */
package com.torbeto.torbeto.usecases.auth;

import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthFragmentPagerAdapter$InjectionProxy_MembersInjector implements MembersInjector<AuthFragmentPagerAdapter.InjectionProxy> {
  private final Provider<ZoneLoader> mZoneLoaderProvider;

  public AuthFragmentPagerAdapter$InjectionProxy_MembersInjector(Provider<ZoneLoader> mZoneLoaderProvider) {
    this.mZoneLoaderProvider = mZoneLoaderProvider;
  }

  @Override
  public void injectMembers(AuthFragmentPagerAdapter.InjectionProxy instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mZoneLoader = mZoneLoaderProvider.get();
  }

  public static MembersInjector<AuthFragmentPagerAdapter.InjectionProxy> create(Provider<ZoneLoader> mZoneLoaderProvider) {
    return new AuthFragmentPagerAdapter$InjectionProxy_MembersInjector(mZoneLoaderProvider);
  }
}
