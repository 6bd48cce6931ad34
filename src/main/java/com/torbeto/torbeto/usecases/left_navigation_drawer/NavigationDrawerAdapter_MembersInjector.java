package com.torbeto.torbeto.usecases.left_navigation_drawer;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.config.models.DisabledFeatures;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills a NavigationDrawerAdapter's injected fields. It first runs the
 * AnimatedExpPinnedListAdapter injector on the same instance, then assigns the disabled features,
 * session manager and config count, each taken from its provider. Every injectMembers call invokes
 * get() on each provider, so whether instances share these values depends on how each provider is
 * scoped.
 */
public final class NavigationDrawerAdapter_MembersInjector implements MembersInjector<NavigationDrawerAdapter> {
  private final MembersInjector<AnimatedExpPinnedListAdapter> supertypeInjector;

  private final Provider<DisabledFeatures> mDisabledFeaturesProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<Integer> mConfigCountProvider;

  public NavigationDrawerAdapter_MembersInjector(
      MembersInjector<AnimatedExpPinnedListAdapter> supertypeInjector,
      Provider<DisabledFeatures> mDisabledFeaturesProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<Integer> mConfigCountProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mDisabledFeaturesProvider = mDisabledFeaturesProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mConfigCountProvider = mConfigCountProvider;
  }

  @Override
  public void injectMembers(NavigationDrawerAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are set before this class's own fields, so they are already present when the
    // later assignments run.
    supertypeInjector.injectMembers(instance);
    instance.mDisabledFeatures = mDisabledFeaturesProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mConfigCount = mConfigCountProvider.get();
  }

  public static MembersInjector<NavigationDrawerAdapter> create(
      MembersInjector<AnimatedExpPinnedListAdapter> supertypeInjector,
      Provider<DisabledFeatures> mDisabledFeaturesProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<Integer> mConfigCountProvider) {
    return new NavigationDrawerAdapter_MembersInjector(
        supertypeInjector, mDisabledFeaturesProvider, mSessionManagerProvider, mConfigCountProvider);
  }
}
