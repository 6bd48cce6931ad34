/*
 * Populates the injected fields of TorbetoApp: the superclass injector runs first, then
 * mRegionStorage and mSessionManager are taken from their providers on each call. The direct field
 * writes rely on those fields being non-private and in the same package. A null target is rejected
 * with NullPointerException before any provider is consulted.
 */
package com.torbeto.torbeto.app;

import android.app.Application;

import com.torbeto.torbeto.config.PreferredRegionStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TorbetoApp_MembersInjector implements MembersInjector<TorbetoApp> {
  private final MembersInjector<Application> supertypeInjector;
  private final Provider<PreferredRegionStorage> mRegionStorageProvider;
  private final Provider<SessionManager> mSessionManagerProvider;

  public TorbetoApp_MembersInjector(
      MembersInjector<Application> supertypeInjector,
      Provider<PreferredRegionStorage> mRegionStorageProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mRegionStorageProvider = mRegionStorageProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public void injectMembers(TorbetoApp instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mRegionStorage = mRegionStorageProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  /**
   * Static factory that does the same as the constructor, taking the superclass injector and one
   * provider for each injected field.
   */
  public static MembersInjector<TorbetoApp> create(
      MembersInjector<Application> supertypeInjector,
      Provider<PreferredRegionStorage> mRegionStorageProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    return new TorbetoApp_MembersInjector(
        supertypeInjector, mRegionStorageProvider, mSessionManagerProvider);
  }
}
