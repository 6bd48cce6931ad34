/*
 * Exposes AppIndexingModule.provideCategoryIndexing as a Dagger Factory for
 * GoogleAppIndexing<Category>. The module method is unscoped, so each get() asks it for a new
 * indexing object.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.app_indexing.GoogleAppIndexing;
import com.torbeto.torbeto.models.Category;

import dagger.internal.Factory;

public final class AppIndexingModule_ProvideCategoryIndexingFactory
    implements Factory<GoogleAppIndexing<Category>> {
  private final AppIndexingModule module;

  public AppIndexingModule_ProvideCategoryIndexingFactory(AppIndexingModule module) {
    this.module = module;
  }

  @Override
  public GoogleAppIndexing<Category> get() {
    GoogleAppIndexing<Category> indexing = module.provideCategoryIndexing();
    // A null from the module would break the non-@Nullable contract, so the factory throws a
    // NullPointerException instead of returning it.
    if (indexing == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return indexing;
  }

  public static Factory<GoogleAppIndexing<Category>> create(AppIndexingModule module) {
    return new AppIndexingModule_ProvideCategoryIndexingFactory(module);
  }
}
