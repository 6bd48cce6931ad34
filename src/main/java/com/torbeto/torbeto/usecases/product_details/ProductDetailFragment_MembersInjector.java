/*
 * Fills a product detail fragment's injected fields from one provider per dependency, after first
 * running the injector for its base fragment type. A graph builds it through `create` with the
 * base injector and nine providers, which are kept for its whole life. Each `injectMembers` call
 * then asks every provider for a value and assigns it straight to the matching field. Base class
 * fields are therefore set before any of this class's fields, and all fields are assigned before
 * the call returns.
 */
package com.torbeto.torbeto.usecases.product_details;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.app_indexing.GoogleAppIndexing;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.utils.DateFormatter;

import dagger.MembersInjector;

import java.util.Locale;

import javax.inject.Provider;

public final class ProductDetailFragment_MembersInjector implements MembersInjector<ProductDetailFragment> {
  /**
   * Injector for the inherited base fragment fields, which runs before this class assigns its own
   * fields.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;
  /**
   * Each provider below feeds exactly one fragment field; whether `get()` gives a new or a shared
   * object depends on how that type is bound in the graph.
   */
  private final Provider<SessionManager> mSessionManagerProvider;
  private final Provider<Locale> mLocaleProvider;
  private final Provider<CartHelper> mCartHelperProvider;
  private final Provider<GoogleAppIndexing<Product>> mAppIndexingProvider;
  private final Provider<ProductSharer> mProductSharerProvider;
  private final Provider<ProductDetailDataSource> mDataSourceProvider;
  private final Provider<ProductDetailKeyInformationPresenter> mKeyInformationPresenterProvider;
  private final Provider<ProductDetailAtpSlotsPresenter> mAtpSlotsPresenterProvider;
  private final Provider<DateFormatter> mDateFormatterProvider;

  public ProductDetailFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<Locale> mLocaleProvider,
      Provider<CartHelper> mCartHelperProvider,
      Provider<GoogleAppIndexing<Product>> mAppIndexingProvider,
      Provider<ProductSharer> mProductSharerProvider,
      Provider<ProductDetailDataSource> mDataSourceProvider,
      Provider<ProductDetailKeyInformationPresenter> mKeyInformationPresenterProvider,
      Provider<ProductDetailAtpSlotsPresenter> mAtpSlotsPresenterProvider,
      Provider<DateFormatter> mDateFormatterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mLocaleProvider = mLocaleProvider;
    this.mCartHelperProvider = mCartHelperProvider;
    this.mAppIndexingProvider = mAppIndexingProvider;
    this.mProductSharerProvider = mProductSharerProvider;
    this.mDataSourceProvider = mDataSourceProvider;
    this.mKeyInformationPresenterProvider = mKeyInformationPresenterProvider;
    this.mAtpSlotsPresenterProvider = mAtpSlotsPresenterProvider;
    this.mDateFormatterProvider = mDateFormatterProvider;
  }

  /**
   * Needs a non-null fragment, and needs fields the fragment can see from this package, since it
   * assigns them directly rather than through setters.
   */
  @Override
  public void injectMembers(ProductDetailFragment instance) {
    // Rejects null at once, so neither the base injector nor any provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields go first, so the superclass state is in place before the subclass fields are
    // set.
    supertypeInjector.injectMembers(instance);
    // A provider is queried again on every call, so injecting two fragments can hand each one its
    // own instance when the binding has no scope.
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mLocale = mLocaleProvider.get();
    instance.mCartHelper = mCartHelperProvider.get();
    instance.mAppIndexing = mAppIndexingProvider.get();
    instance.mProductSharer = mProductSharerProvider.get();
    instance.mDataSource = mDataSourceProvider.get();
    instance.mKeyInformationPresenter = mKeyInformationPresenterProvider.get();
    instance.mAtpSlotsPresenter = mAtpSlotsPresenterProvider.get();
    instance.mDateFormatter = mDateFormatterProvider.get();
  }

  /**
   * Static factory with the same parameters as the constructor, so the graph can build the
   * injector without calling `new` itself.
   */
  public static MembersInjector<ProductDetailFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<Locale> mLocaleProvider,
      Provider<CartHelper> mCartHelperProvider,
      Provider<GoogleAppIndexing<Product>> mAppIndexingProvider,
      Provider<ProductSharer> mProductSharerProvider,
      Provider<ProductDetailDataSource> mDataSourceProvider,
      Provider<ProductDetailKeyInformationPresenter> mKeyInformationPresenterProvider,
      Provider<ProductDetailAtpSlotsPresenter> mAtpSlotsPresenterProvider,
      Provider<DateFormatter> mDateFormatterProvider) {
    return new ProductDetailFragment_MembersInjector(supertypeInjector, mSessionManagerProvider, mLocaleProvider, mCartHelperProvider, mAppIndexingProvider, mProductSharerProvider, mDataSourceProvider, mKeyInformationPresenterProvider, mAtpSlotsPresenterProvider, mDateFormatterProvider);
  }
}
