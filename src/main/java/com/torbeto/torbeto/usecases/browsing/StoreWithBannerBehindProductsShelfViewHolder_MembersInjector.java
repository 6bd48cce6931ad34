/*
 * Dagger members injector for StoreWithBannerBehindProductsShelfViewHolder. It first runs the
 * injector for the HorizontalListViewHolder<Product> superclass, then sets mAbEventLogger from its
 * provider, so inherited fields are filled before this class's own.
 */
package com.torbeto.torbeto.usecases.browsing;

import com.torbeto.torbeto.ab_testing.AbEventLogger;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.usecases.browsing.sale.HorizontalListViewHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoreWithBannerBehindProductsShelfViewHolder_MembersInjector implements MembersInjector<StoreWithBannerBehindProductsShelfViewHolder> {
  private final MembersInjector<HorizontalListViewHolder<Product>> supertypeInjector;
  private final Provider<AbEventLogger> mAbEventLoggerProvider;

  public StoreWithBannerBehindProductsShelfViewHolder_MembersInjector(
      MembersInjector<HorizontalListViewHolder<Product>> supertypeInjector,
      Provider<AbEventLogger> mAbEventLoggerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mAbEventLoggerProvider = mAbEventLoggerProvider;
  }

  @Override
  public void injectMembers(StoreWithBannerBehindProductsShelfViewHolder instance) {
    // A null instance fails at once with NullPointerException rather than partway through
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mAbEventLogger = mAbEventLoggerProvider.get();
  }

  /**
   * Static factory that builds the injector from the supertype injector and the logger provider by
   * calling the constructor.
   */
  public static MembersInjector<StoreWithBannerBehindProductsShelfViewHolder> create(
      MembersInjector<HorizontalListViewHolder<Product>> supertypeInjector,
      Provider<AbEventLogger> mAbEventLoggerProvider) {
    return new StoreWithBannerBehindProductsShelfViewHolder_MembersInjector(supertypeInjector, mAbEventLoggerProvider);
  }
}
