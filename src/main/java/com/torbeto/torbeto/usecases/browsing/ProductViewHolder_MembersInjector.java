/*
 * Fills the four injected fields of ProductViewHolder. injectMembers rejects a null instance, runs
 * the supertype injector for inherited fields, then assigns each field from its own Provider in a
 * fixed order. Every call asks each provider again, so whether two holders share a CartHelper,
 * presenter, controller or bus depends on how those providers are bound.
 */
package com.torbeto.torbeto.usecases.browsing;

import com.torbeto.torbeto.usecases.cart.add_to_cart.AddToCartController;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.product_details.ProductDetailKeyInformationPresenter;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields on ProductViewHolder: supertype fields first, then the cart helper,
 * key information presenter, add-to-cart controller and bus, each taken from its Provider.
 */
public final class ProductViewHolder_MembersInjector implements MembersInjector<ProductViewHolder> {
  /**
   * The wildcard lets an injector for any supertype of ProductViewHolder handle the inherited
   * fields.
   */
  private final MembersInjector<? super ProductViewHolder> supertypeInjector;

  private final Provider<CartHelper> mCartHelperProvider;

  private final Provider<ProductDetailKeyInformationPresenter> mKeyInformationPresenterProvider;

  private final Provider<AddToCartController> mAddToCartControllerProvider;

  private final Provider<Bus> mEventBusProvider;

  public ProductViewHolder_MembersInjector(
      MembersInjector<? super ProductViewHolder> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider,
      Provider<ProductDetailKeyInformationPresenter> mKeyInformationPresenterProvider,
      Provider<AddToCartController> mAddToCartControllerProvider,
      Provider<Bus> mEventBusProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCartHelperProvider = mCartHelperProvider;
    this.mKeyInformationPresenterProvider = mKeyInformationPresenterProvider;
    this.mAddToCartControllerProvider = mAddToCartControllerProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  @Override
  public void injectMembers(ProductViewHolder instance) {
    if (instance == null) {
      // A null target fails here with a clear message rather than at the first field write.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields first, then the holder's own four.
    supertypeInjector.injectMembers(instance);
    instance.mCartHelper = mCartHelperProvider.get();
    instance.mKeyInformationPresenter = mKeyInformationPresenterProvider.get();
    instance.mAddToCartController = mAddToCartControllerProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  /**
   * A static factory that passes its arguments straight to the constructor.
   */
  public static MembersInjector<ProductViewHolder> create(
      MembersInjector<? super ProductViewHolder> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider,
      Provider<ProductDetailKeyInformationPresenter> mKeyInformationPresenterProvider,
      Provider<AddToCartController> mAddToCartControllerProvider,
      Provider<Bus> mEventBusProvider) {
    return new ProductViewHolder_MembersInjector(supertypeInjector, mCartHelperProvider,
        mKeyInformationPresenterProvider, mAddToCartControllerProvider, mEventBusProvider);
  }
}
