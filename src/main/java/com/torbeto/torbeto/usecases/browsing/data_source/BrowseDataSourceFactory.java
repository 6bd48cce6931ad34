/*
 * Static factory that hides the concrete BrowseDataSource subclasses, so callers outside the
 * package pick a browse screen by method name and get back only the base type.
 */
package com.torbeto.torbeto.usecases.browsing.data_source;

import android.support.annotation.NonNull;

import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.Store;

public final class BrowseDataSourceFactory {
  /**
   * Private so the class is used only through its static methods.
   */
  private BrowseDataSourceFactory() { }

  public static BrowseDataSource createPromoLabelInstance() {
    return new PromoLabelDataSource();
  }

  /**
   * screenUri must be non-null because it is passed on to every product list view holder the
   * multi-buy source creates.
   */
  public static BrowseDataSource createMultiBuyInstance(String screenName, @NonNull String screenUri) {
    return new MultiBuyDataSource(screenName, screenUri);
  }

  public static BrowseDataSource createNewProductsInstance() {
    // Gives a products source with no category, whose fetches also force the "is_new" toggle on.
    return new NewProductsDataSource();
  }

  /**
   * The query is added as the "q" filter on each fetch; the single-argument overload below leaves
   * it null, so no "q" is set.
   */
  public static BrowseDataSource createProductsInstance(Category category, String query) {
    return new ProductsDataSource(category, query);
  }

  public static BrowseDataSource createProductsInstance(Category category) {
    return new ProductsDataSource(category);
  }

  public static BrowseDataSource createMarketplaceInstance() {
    return new StoresDataSource();
  }

  public static BrowseDataSource newThemesInstance(String screenName, String screenUri) {
    return new ThemeDataSource(screenName, screenUri);
  }

  public static BrowseDataSource createStoreProductsDataSource(Store selectedStore) {
    return new StoreProductsDataSource(selectedStore);
  }
}
