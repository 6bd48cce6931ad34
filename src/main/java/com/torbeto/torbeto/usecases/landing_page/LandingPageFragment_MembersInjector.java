/*
 * Injects a LandingPageFragment. BaseFragment's injector runs first to fill the inherited fields,
 * then the app-indexing helper and the session manager are set from their providers. A null
 * instance throws NullPointerException before any provider is touched, and create builds an
 * injector from the three dependencies.
 */
package com.torbeto.torbeto.usecases.landing_page;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.app_indexing.GoogleAppIndexing;
import com.torbeto.torbeto.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LandingPageFragment_MembersInjector implements MembersInjector<LandingPageFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<GoogleAppIndexing<LandingPageIndexingData>> mGoogleAppIndexingProvider;
  private final Provider<SessionManager> mSessionManagerProvider;

  public LandingPageFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<GoogleAppIndexing<LandingPageIndexingData>> mGoogleAppIndexingProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mGoogleAppIndexingProvider = mGoogleAppIndexingProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public void injectMembers(LandingPageFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields come first so the subclass's own assignments follow the base fragment's;
    // each injection calls get on both providers exactly once.
    supertypeInjector.injectMembers(instance);
    instance.mGoogleAppIndexing = mGoogleAppIndexingProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static MembersInjector<LandingPageFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<GoogleAppIndexing<LandingPageIndexingData>> mGoogleAppIndexingProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    return new LandingPageFragment_MembersInjector(
        supertypeInjector, mGoogleAppIndexingProvider, mSessionManagerProvider);
  }
}
