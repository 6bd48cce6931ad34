/*
 * Wires TorbetoApi into ProductDetailDataSource for Dagger, and create() wraps a provider in a new
 * factory.
 */
package com.torbeto.torbeto.usecases.product_details;

import com.torbeto.torbeto.app.TorbetoApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory: each get() builds a new ProductDetailDataSource, fetching TorbetoApi from the
 * provider at that moment.
 */
public final class ProductDetailDataSource_Factory implements Factory<ProductDetailDataSource> {
  private final Provider<TorbetoApi> torbetoApiProvider;

  public ProductDetailDataSource_Factory(Provider<TorbetoApi> torbetoApiProvider) {  
    this.torbetoApiProvider = torbetoApiProvider;
  }

  @Override
  public ProductDetailDataSource get() {    
    // Nothing is cached, so each call yields a separate data source with its own isProductLoaded
    // flag.
    return new ProductDetailDataSource(torbetoApiProvider.get());
  }

  public static Factory<ProductDetailDataSource> create(Provider<TorbetoApi> torbetoApiProvider) {    
    return new ProductDetailDataSource_Factory(torbetoApiProvider);
  }
}
