/*
 * Dagger members injector for ProductsDataSource that first delegates to the base injector and
 * then sets the two fields this subclass adds.
 */
package com.torbeto.torbeto.usecases.browsing.data_source;

import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app_indexing.GoogleAppIndexing;
import com.torbeto.torbeto.models.Category;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductsDataSource_MembersInjector implements MembersInjector<ProductsDataSource> {
  /**
   * Sets the base class's mTorbetoApi and mEventBus.
   */
  private final MembersInjector<BrowseDataSource> supertypeInjector;
  private final Provider<GoogleAppIndexing<Category>> mGoogleIndexingProvider;
  private final Provider<AnalyticsUtils> mAnalyticsProvider;

  public ProductsDataSource_MembersInjector(
      MembersInjector<BrowseDataSource> supertypeInjector,
      Provider<GoogleAppIndexing<Category>> mGoogleIndexingProvider, Provider<AnalyticsUtils> mAnalyticsProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mGoogleIndexingProvider = mGoogleIndexingProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
  }

  @Override
  public void injectMembers(ProductsDataSource instance) {
    // Fails on null before any injector or provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Injecting the base members first keeps mTorbetoApi and mEventBus set on a subclass injected
    // on its own.
    supertypeInjector.injectMembers(instance);
    // The two subclass fields are independent of each other, so their order here does not matter.
    instance.mGoogleIndexing = mGoogleIndexingProvider.get();
    instance.mAnalytics = mAnalyticsProvider.get();
  }

  /**
   * Static creator with the same arguments as the constructor.
   */
  public static MembersInjector<ProductsDataSource> create(
      MembersInjector<BrowseDataSource> supertypeInjector,
      Provider<GoogleAppIndexing<Category>> mGoogleIndexingProvider, Provider<AnalyticsUtils> mAnalyticsProvider) {
    return new ProductsDataSource_MembersInjector(supertypeInjector, mGoogleIndexingProvider, mAnalyticsProvider);
  }
}
