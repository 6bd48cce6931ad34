/*
 * Fills the two @Inject fields of ProductDetailPricingComponentView from providers. injectMembers
 * runs the LinearLayout supertype injector first and then calls get() on each provider, so every
 * injection takes the provider's current value. create is a static factory with the same three
 * dependencies.
 */
package com.torbeto.torbeto.usecases.product_details.product_pricing;

import android.widget.LinearLayout;

import com.torbeto.torbeto.app.SessionManager;

import dagger.MembersInjector;

import java.util.Locale;

import javax.inject.Provider;

public final class ProductDetailPricingComponentView_MembersInjector implements MembersInjector<ProductDetailPricingComponentView> {
  private final MembersInjector<LinearLayout> supertypeInjector;
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<Locale> mLocaleProvider;

  public ProductDetailPricingComponentView_MembersInjector(
      MembersInjector<LinearLayout> supertypeInjector,
      Provider<SessionManager> sessionManagerProvider,
      Provider<Locale> mLocaleProvider) {
    this.supertypeInjector = supertypeInjector;
    this.sessionManagerProvider = sessionManagerProvider;
    this.mLocaleProvider = mLocaleProvider;
  }

  @Override
  public void injectMembers(ProductDetailPricingComponentView instance) {
    // A null instance fails at once, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs before this class's own fields are assigned.
    supertypeInjector.injectMembers(instance);
    instance.sessionManager = sessionManagerProvider.get();
    instance.mLocale = mLocaleProvider.get();
  }

  public static MembersInjector<ProductDetailPricingComponentView> create(
      MembersInjector<LinearLayout> supertypeInjector,
      Provider<SessionManager> sessionManagerProvider,
      Provider<Locale> mLocaleProvider) {
    return new ProductDetailPricingComponentView_MembersInjector(
        supertypeInjector, sessionManagerProvider, mLocaleProvider);
  }
}
