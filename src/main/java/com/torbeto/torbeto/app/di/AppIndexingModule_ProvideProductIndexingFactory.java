/*
 * Exposes AppIndexingModule.provideProductIndexing as a Dagger Factory for
 * GoogleAppIndexing<Product>. The module method has no scope, so each get() builds a fresh
 * indexing object.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.app_indexing.GoogleAppIndexing;
import com.torbeto.torbeto.models.Product;

import dagger.internal.Factory;

public final class AppIndexingModule_ProvideProductIndexingFactory
    implements Factory<GoogleAppIndexing<Product>> {
  private final AppIndexingModule module;

  public AppIndexingModule_ProvideProductIndexingFactory(AppIndexingModule module) {
    this.module = module;
  }

  @Override
  public GoogleAppIndexing<Product> get() {
    GoogleAppIndexing<Product> indexing = module.provideProductIndexing();
    // A null from the module method fails here with a NullPointerException, because the binding is
    // not declared @Nullable.
    if (indexing == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return indexing;
  }

  public static Factory<GoogleAppIndexing<Product>> create(AppIndexingModule module) {
    return new AppIndexingModule_ProvideProductIndexingFactory(module);
  }
}
