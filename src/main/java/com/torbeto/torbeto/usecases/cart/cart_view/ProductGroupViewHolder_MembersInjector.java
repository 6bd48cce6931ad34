/*
 * Fills a ProductGroupViewHolder's injected field. After a null check, the RecyclerView.ViewHolder
 * injector sets the inherited fields, and then mAnalyticsUtils is set from its provider.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import android.support.v7.widget.RecyclerView;

import com.torbeto.torbeto.analytics.AnalyticsUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductGroupViewHolder_MembersInjector implements MembersInjector<ProductGroupViewHolder> {
  private final MembersInjector<RecyclerView.ViewHolder> supertypeInjector;
  private final Provider<AnalyticsUtils> mAnalyticsUtilsProvider;

  public ProductGroupViewHolder_MembersInjector(
      MembersInjector<RecyclerView.ViewHolder> supertypeInjector,
      Provider<AnalyticsUtils> mAnalyticsUtilsProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mAnalyticsUtilsProvider = mAnalyticsUtilsProvider;
  }

  @Override
  public void injectMembers(ProductGroupViewHolder instance) {
    // A null instance is rejected before either the supertype injector or the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so the base class fields are in place before this class's own
    // field is set.
    supertypeInjector.injectMembers(instance);
    // get() is called once for each injected holder; whether every holder receives the same object
    // depends on the provider's binding.
    instance.mAnalyticsUtils = mAnalyticsUtilsProvider.get();
  }

  public static MembersInjector<ProductGroupViewHolder> create(
      MembersInjector<RecyclerView.ViewHolder> supertypeInjector,
      Provider<AnalyticsUtils> mAnalyticsUtilsProvider) {
    return new ProductGroupViewHolder_MembersInjector(supertypeInjector, mAnalyticsUtilsProvider);
  }
}
