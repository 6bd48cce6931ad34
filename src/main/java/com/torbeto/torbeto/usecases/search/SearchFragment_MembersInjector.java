/*
 * Fills SearchFragment's injected fields under Dagger's MembersInjector contract. It holds an
 * injector for the BaseFragment supertype plus one Provider per field. injectMembers runs the
 * supertype injector first, then sets mGoogleIndexing, mAnalytics and mSessionManager from their
 * providers. create is a static factory taking the same four arguments as the constructor.
 */
package com.torbeto.torbeto.usecases.search;

import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.app_indexing.GoogleAppIndexing;
import com.torbeto.torbeto.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector
    implements MembersInjector<SearchFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;

  private final Provider<GoogleAppIndexing<SearchResult>> mGoogleIndexingProvider;

  private final Provider<AnalyticsUtils> mAnalyticsProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  public SearchFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<GoogleAppIndexing<SearchResult>> mGoogleIndexingProvider,
      Provider<AnalyticsUtils> mAnalyticsProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mGoogleIndexingProvider = mGoogleIndexingProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // A null fragment is rejected with an explicit message before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first, so BaseFragment's fields are filled before this class's own
    // fields.
    supertypeInjector.injectMembers(instance);
    // Values are fetched from the providers on every injectMembers call, so injecting the same
    // fragment again replaces all three fields.
    instance.mGoogleIndexing = mGoogleIndexingProvider.get();
    instance.mAnalytics = mAnalyticsProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static MembersInjector<SearchFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<GoogleAppIndexing<SearchResult>> mGoogleIndexingProvider,
      Provider<AnalyticsUtils> mAnalyticsProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    return new SearchFragment_MembersInjector(
        supertypeInjector, mGoogleIndexingProvider, mAnalyticsProvider, mSessionManagerProvider);
  }
}
