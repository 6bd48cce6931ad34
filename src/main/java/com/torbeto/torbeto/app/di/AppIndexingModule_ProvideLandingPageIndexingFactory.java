/*
 * Exposes AppIndexingModule.provideLandingPageIndexing as a Dagger Factory for
 * GoogleAppIndexing<LandingPageIndexingData>. Each get() calls the unscoped module method again,
 * so it creates a new indexing and repeats the Timber log line.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.app_indexing.GoogleAppIndexing;
import com.torbeto.torbeto.usecases.landing_page.LandingPageIndexingData;

import dagger.internal.Factory;

public final class AppIndexingModule_ProvideLandingPageIndexingFactory
    implements Factory<GoogleAppIndexing<LandingPageIndexingData>> {
  private final AppIndexingModule module;

  public AppIndexingModule_ProvideLandingPageIndexingFactory(AppIndexingModule module) {
    this.module = module;
  }

  @Override
  public GoogleAppIndexing<LandingPageIndexingData> get() {
    GoogleAppIndexing<LandingPageIndexingData> indexing = module.provideLandingPageIndexing();
    // The module method is not @Nullable, so a null result is turned into a NullPointerException
    // before it reaches any consumer.
    if (indexing == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return indexing;
  }

  public static Factory<GoogleAppIndexing<LandingPageIndexingData>> create(
      AppIndexingModule module) {
    return new AppIndexingModule_ProvideLandingPageIndexingFactory(module);
  }
}
