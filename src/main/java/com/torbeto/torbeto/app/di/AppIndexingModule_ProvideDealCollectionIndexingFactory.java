/*
 * Exposes AppIndexingModule.provideDealCollectionIndexing as a Dagger Factory for
 * GoogleAppIndexing<Deal>. Since the module method is unscoped, each get() produces a new indexing
 * instance.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.app_indexing.GoogleAppIndexing;
import com.torbeto.torbeto.models.Deal;

import dagger.internal.Factory;

public final class AppIndexingModule_ProvideDealCollectionIndexingFactory
    implements Factory<GoogleAppIndexing<Deal>> {
  private final AppIndexingModule module;

  public AppIndexingModule_ProvideDealCollectionIndexingFactory(AppIndexingModule module) {
    this.module = module;
  }

  @Override
  public GoogleAppIndexing<Deal> get() {
    GoogleAppIndexing<Deal> indexing = module.provideDealCollectionIndexing();
    // Null is refused here because the module method is not @Nullable, so a NullPointerException
    // surfaces at injection time.
    if (indexing == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return indexing;
  }

  public static Factory<GoogleAppIndexing<Deal>> create(AppIndexingModule module) {
    return new AppIndexingModule_ProvideDealCollectionIndexingFactory(module);
  }
}
