/*
 * Fills every `@Inject` field of a `CartView` using Dagger's `MembersInjector` contract. The
 * constructor, or the static `create`, captures one `Provider` per field plus an injector for the
 * `ConstraintLayout` supertype. `injectMembers` rejects null, runs the supertype injector first,
 * then assigns each of the twelve fields from its provider's `get()`.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import android.support.constraint.ConstraintLayout;

import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.FeatureFlag;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.datasources.SaveForLaterListDataSource;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.usecases.cart.add_to_cart.AddToCartController;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterCalloutPresenter;
import com.torbeto.torbeto.utils.NetworkUtils;

import dagger.MembersInjector;

import java.util.Locale;

import javax.inject.Provider;

/**
 * Writes directly to `CartView`'s protected fields, which is allowed because both classes share a
 * package.
 */
public final class CartView_MembersInjector implements MembersInjector<CartView> {
  /**
   * Runs before any `CartView` field is set, so supertype members are filled first.
   */
  private final MembersInjector<ConstraintLayout> supertypeInjector;
  /**
   * Each provider is queried once per `injectMembers` call; the field receives whatever instance
   * its binding supplies at that moment.
   */
  private final Provider<CartHelper> mCartHelperProvider;
  private final Provider<TorbetoApi> mTorbetoApiProvider;
  private final Provider<TorbetoApi2> mTorbetoApi2Provider;
  private final Provider<SessionManager> mSessionManagerProvider;
  private final Provider<NetworkUtils> mNetworkUtilsProvider;
  private final Provider<AddToCartController> mAddToCartControllerProvider;
  private final Provider<AnalyticsUtils> mAnalyticsProvider;
  private final Provider<Locale> mLocaleProvider;
  private final Provider<SaveForLaterCalloutPresenter> mSaveForLaterCalloutPresenterProvider;
  private final Provider<ListCollectionItems> mSaveForLaterListProvider;
  private final Provider<SaveForLaterListDataSource> mSaveForLaterListDataSourceProvider;
  private final Provider<FeatureFlag> featureFlagProvider;

  /**
   * Only stores the providers; no dependency is resolved until `injectMembers` runs.
   */
  public CartView_MembersInjector(
      MembersInjector<ConstraintLayout> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider,
      Provider<TorbetoApi> mTorbetoApiProvider,
      Provider<TorbetoApi2> mTorbetoApi2Provider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<NetworkUtils> mNetworkUtilsProvider,
      Provider<AddToCartController> mAddToCartControllerProvider,
      Provider<AnalyticsUtils> mAnalyticsProvider,
      Provider<Locale> mLocaleProvider,
      Provider<SaveForLaterCalloutPresenter> mSaveForLaterCalloutPresenterProvider,
      Provider<ListCollectionItems> mSaveForLaterListProvider,
      Provider<SaveForLaterListDataSource> mSaveForLaterListDataSourceProvider,
      Provider<FeatureFlag> featureFlagProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCartHelperProvider = mCartHelperProvider;
    this.mTorbetoApiProvider = mTorbetoApiProvider;
    this.mTorbetoApi2Provider = mTorbetoApi2Provider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mNetworkUtilsProvider = mNetworkUtilsProvider;
    this.mAddToCartControllerProvider = mAddToCartControllerProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
    this.mLocaleProvider = mLocaleProvider;
    this.mSaveForLaterCalloutPresenterProvider = mSaveForLaterCalloutPresenterProvider;
    this.mSaveForLaterListProvider = mSaveForLaterListProvider;
    this.mSaveForLaterListDataSourceProvider = mSaveForLaterListDataSourceProvider;
    this.featureFlagProvider = featureFlagProvider;
  }

  @Override
  public void injectMembers(CartView instance) {
    // Fails fast with a `NullPointerException` before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Fields are filled in declaration order. `CartView.init()` reads several of them straight
    // after injection, so every one must be set by the time this method returns.
    instance.mCartHelper = mCartHelperProvider.get();
    instance.mTorbetoApi = mTorbetoApiProvider.get();
    instance.mTorbetoApi2 = mTorbetoApi2Provider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mNetworkUtils = mNetworkUtilsProvider.get();
    instance.mAddToCartController = mAddToCartControllerProvider.get();
    instance.mAnalytics = mAnalyticsProvider.get();
    instance.mLocale = mLocaleProvider.get();
    instance.mSaveForLaterCalloutPresenter = mSaveForLaterCalloutPresenterProvider.get();
    // Fills the save-for-later list field, the one declared with a `@Named` qualifier, from its
    // own provider.
    instance.mSaveForLaterList = mSaveForLaterListProvider.get();
    instance.mSaveForLaterListDataSource = mSaveForLaterListDataSourceProvider.get();
    instance.featureFlag = featureFlagProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, taking the same providers in the same order.
   */
  public static MembersInjector<CartView> create(
      MembersInjector<ConstraintLayout> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider,
      Provider<TorbetoApi> mTorbetoApiProvider,
      Provider<TorbetoApi2> mTorbetoApi2Provider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<NetworkUtils> mNetworkUtilsProvider,
      Provider<AddToCartController> mAddToCartControllerProvider,
      Provider<AnalyticsUtils> mAnalyticsProvider,
      Provider<Locale> mLocaleProvider,
      Provider<SaveForLaterCalloutPresenter> mSaveForLaterCalloutPresenterProvider,
      Provider<ListCollectionItems> mSaveForLaterListProvider,
      Provider<SaveForLaterListDataSource> mSaveForLaterListDataSourceProvider,
      Provider<FeatureFlag> featureFlagProvider) {
    return new CartView_MembersInjector(
        supertypeInjector,
        mCartHelperProvider,
        mTorbetoApiProvider,
        mTorbetoApi2Provider,
        mSessionManagerProvider,
        mNetworkUtilsProvider,
        mAddToCartControllerProvider,
        mAnalyticsProvider,
        mLocaleProvider,
        mSaveForLaterCalloutPresenterProvider,
        mSaveForLaterListProvider,
        mSaveForLaterListDataSourceProvider,
        featureFlagProvider);
  }
}
