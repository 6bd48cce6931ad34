/*
 * Injects PreferredRegionStorage into the holder StartActivity.RegionStorageInjector by setting
 * its mRegionStorage field from a provider, after rejecting a null target with
 * NullPointerException; create builds the injector from that provider.
 */
package com.torbeto.torbeto.usecases.start;

import com.torbeto.torbeto.config.PreferredRegionStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartActivity$RegionStorageInjector_MembersInjector
    implements MembersInjector<StartActivity.RegionStorageInjector> {
  private final Provider<PreferredRegionStorage> mRegionStorageProvider;

  public StartActivity$RegionStorageInjector_MembersInjector(
      Provider<PreferredRegionStorage> mRegionStorageProvider) {
    this.mRegionStorageProvider = mRegionStorageProvider;
  }

  @Override
  public void injectMembers(StartActivity.RegionStorageInjector instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The holder's field is package-private, so this class can set it directly from the same
    // package.
    instance.mRegionStorage = mRegionStorageProvider.get();
  }

  public static MembersInjector<StartActivity.RegionStorageInjector> create(
      Provider<PreferredRegionStorage> mRegionStorageProvider) {
    return new StartActivity$RegionStorageInjector_MembersInjector(mRegionStorageProvider);
  }
}
