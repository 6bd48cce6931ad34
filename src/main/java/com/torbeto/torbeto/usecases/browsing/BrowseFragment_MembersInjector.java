/*
 * Dagger member injector for BrowseFragment: it runs the BaseFragment injector first, then sets
 * mSessionManager from its provider.
 */
package com.torbeto.torbeto.usecases.browsing;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrowseFragment_MembersInjector implements MembersInjector<BrowseFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SessionManager> mSessionManagerProvider;

  public BrowseFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SessionManager> mSessionManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public void injectMembers(BrowseFragment instance) {
    // A null instance fails fast with NullPointerException before any injection runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The value is fetched from the provider on every injection, so each instance receives
    // whatever the provider yields at that moment.
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static MembersInjector<BrowseFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SessionManager> mSessionManagerProvider) {
    return new BrowseFragment_MembersInjector(supertypeInjector, mSessionManagerProvider);
  }
}
