/*
 * Exposes AppIndexingModule.provideSearchIndexing as a Dagger Factory for
 * GoogleAppIndexing<SearchResult>. The binding is unscoped, so each get() gets a new instance from
 * the module.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.app_indexing.GoogleAppIndexing;
import com.torbeto.torbeto.usecases.search.SearchResult;

import dagger.internal.Factory;

public final class AppIndexingModule_ProvideSearchIndexingFactory
    implements Factory<GoogleAppIndexing<SearchResult>> {
  private final AppIndexingModule module;

  public AppIndexingModule_ProvideSearchIndexingFactory(AppIndexingModule module) {
    this.module = module;
  }

  @Override
  public GoogleAppIndexing<SearchResult> get() {
    GoogleAppIndexing<SearchResult> indexing = module.provideSearchIndexing();
    // Guards the non-@Nullable contract: a null indexing from the module throws a
    // NullPointerException here.
    if (indexing == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return indexing;
  }

  public static Factory<GoogleAppIndexing<SearchResult>> create(AppIndexingModule module) {
    return new AppIndexingModule_ProvideSearchIndexingFactory(module);
  }
}
