/*
 * Fills the injected fields of SettingsFragment from providers. Each call first runs the injector
 * for the PreferenceFragment supertype, then assigns regionStorage and mSessionManager. The static
 * create method is its factory.
 */
package com.torbeto.torbeto.usecases.settings;

import android.preference.PreferenceFragment;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.config.PreferredRegionStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final MembersInjector<PreferenceFragment> supertypeInjector;
  private final Provider<PreferredRegionStorage> regionStorageProvider;
  private final Provider<SessionManager> mSessionManagerProvider;

  public SettingsFragment_MembersInjector(
      MembersInjector<PreferenceFragment> supertypeInjector,
      Provider<PreferredRegionStorage> regionStorageProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.regionStorageProvider = regionStorageProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // A null target is rejected before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled first, then this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each call to get() supplies the value for this injection; whether instances are shared
    // depends on the provider.
    instance.regionStorage = regionStorageProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static MembersInjector<SettingsFragment> create(
      MembersInjector<PreferenceFragment> supertypeInjector,
      Provider<PreferredRegionStorage> regionStorageProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    return new SettingsFragment_MembersInjector(
        supertypeInjector, regionStorageProvider, mSessionManagerProvider);
  }
}
