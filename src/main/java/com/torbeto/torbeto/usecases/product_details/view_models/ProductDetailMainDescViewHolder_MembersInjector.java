/*
 * Sets the @Inject fields of ProductDetailMainDescViewHolder. injectMembers first runs the
 * injector for the AnyItemViewHolder supertype, then fills each of the five fields from its
 * Provider. Instances come from the static create method, which takes the same providers as the
 * constructor.
 */
package com.torbeto.torbeto.usecases.product_details.view_models;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.usecases.cart.add_to_cart.AddToCartController;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.utils.NetworkUtils;

import dagger.MembersInjector;

import java.util.Locale;

import javax.inject.Provider;

public final class ProductDetailMainDescViewHolder_MembersInjector
    implements MembersInjector<ProductDetailMainDescViewHolder> {
  /**
   * Injects whatever AnyItemViewHolder declares before the subclass fields are set.
   */
  private final MembersInjector<AnyItemViewHolder<ProductFacade>> supertypeInjector;
  private final Provider<CartHelper> mCartHelperProvider;
  private final Provider<AddToCartController> mAtcControllerProvider;
  private final Provider<NetworkUtils> mNetworkUtilsProvider;
  private final Provider<SessionManager> mSessionManagerProvider;
  private final Provider<Locale> mLocaleProvider;

  public ProductDetailMainDescViewHolder_MembersInjector(
      MembersInjector<AnyItemViewHolder<ProductFacade>> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider,
      Provider<AddToCartController> mAtcControllerProvider,
      Provider<NetworkUtils> mNetworkUtilsProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<Locale> mLocaleProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCartHelperProvider = mCartHelperProvider;
    this.mAtcControllerProvider = mAtcControllerProvider;
    this.mNetworkUtilsProvider = mNetworkUtilsProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mLocaleProvider = mLocaleProvider;
  }

  @Override
  public void injectMembers(ProductDetailMainDescViewHolder instance) {
    // Rejects null at once, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled first, then the subclass's fields.
    supertypeInjector.injectMembers(instance);
    // Each get call asks its provider for a value on every injection; the fields are protected, so
    // this same-package class can assign them directly.
    instance.mCartHelper = mCartHelperProvider.get();
    instance.mAtcController = mAtcControllerProvider.get();
    instance.mNetworkUtils = mNetworkUtilsProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mLocale = mLocaleProvider.get();
  }

  /**
   * Factory that wraps the constructor with the same six arguments.
   */
  public static MembersInjector<ProductDetailMainDescViewHolder> create(
      MembersInjector<AnyItemViewHolder<ProductFacade>> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider,
      Provider<AddToCartController> mAtcControllerProvider,
      Provider<NetworkUtils> mNetworkUtilsProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<Locale> mLocaleProvider) {
    return new ProductDetailMainDescViewHolder_MembersInjector(
        supertypeInjector,
        mCartHelperProvider,
        mAtcControllerProvider,
        mNetworkUtilsProvider,
        mSessionManagerProvider,
        mLocaleProvider);
  }
}
