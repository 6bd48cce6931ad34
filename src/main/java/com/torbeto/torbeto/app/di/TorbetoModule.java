/*
 * Supplies app-wide bindings from an AppConfig and a config counter given at construction, and
 * pulls in ApplicationModule and AbTestingModule. @Singleton providers run at most once per
 * component and share their result, while unscoped ones run on every request: the config count,
 * the apiEndpoint and domain strings, the calling code, the phone length and the presenters. The
 * named URL strings and the site id feed TorbetoApi2. A RequestQueue feeds TorbetoApi, which in
 * turn feeds CartHelper, the add-to-cart controller and the save-for-later data source, whose
 * shared list backs the three save-for-later presenters.
 */
package com.torbeto.torbeto.app.di;

import android.content.Context;

import com.androidrm.volley.RequestQueue;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.analytics.TrackableScreenPrevUri;
import com.torbeto.torbeto.app.FeatureFlag;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.config.PreferredRegionStorage;
import com.torbeto.torbeto.config.models.AppConfig;
import com.torbeto.torbeto.config.models.CustomerService;
import com.torbeto.torbeto.config.models.DisabledFeatures;
import com.torbeto.torbeto.config.models.LocalisedLinks;
import com.torbeto.torbeto.datasources.SaveForLaterListDataSource;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.network.TorbetoApi2Impl;
import com.torbeto.torbeto.usecases.cart.add_to_cart.AddToCartController;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.cart.add_to_cart.ErrorHandler;
import com.torbeto.torbeto.usecases.checkout.DeliveryTimingFormatter;
import com.torbeto.torbeto.usecases.main_activity.MemberVerifier;
import com.torbeto.torbeto.usecases.product_details.ProductDetailAtpSlotsPresenter;
import com.torbeto.torbeto.usecases.product_details.ProductDetailKeyInformationPresenter;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterCalloutPresenter;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterListPresenter;
import com.torbeto.torbeto.usecases.saveforlater.SaveUnavailableItemsForLaterPresenter;
import com.torbeto.torbeto.utils.DateFormatter;
import com.squareup.otto.Bus;

import dagger.Provides;

import java.util.Locale;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module(includes = {ApplicationModule.class, AbTestingModule.class})
public class TorbetoModule {

    // Read when Dagger asks a provider for its value, not at construction, and on every request
    // for unscoped providers.
    private final AppConfig mConfig;
    // Exposed unchanged as the @Named("ConfigCount") int.
    private final int mConfigCount;

    public TorbetoModule(AppConfig config, int configCount) {
        mConfig = config;
        mConfigCount = configCount;
    }

    @Provides
    @Named("apiUrl")
    @Singleton
    String provideApiBaseUrl() {
        // Both operands are the same literal, so the condition is true and this yields the prod
        // API URI, computed once per component.
        return "beta".equals("beta")
            ? mConfig.getConfig().getProdApiUri()
            : mConfig.getConfig().getAlphaApiUri();
    }

    @Provides
    @Named("selfServiceApiUrl")
    @Singleton
    String provideSelfServiceApiBaseUrl() {
        // The literals differ, so this yields the prod self-service URI.
        return "beta".equals("alpha")
                ? mConfig.getConfig().getAlphaSelfServiceApiUri()
                : mConfig.getConfig().getProdSelfServiceApiUri();
    }

    @Provides
    @Singleton
    TorbetoApi2 provideTorbetoApi2(Context context, @Named("apiUrl") String apiUrl,
                                          @Named("selfServiceApiUrl") String selfServiceApiUrl, @Named("siteId") String siteId,
                                          ObjectMapper objectMapper, SessionManager sessionManager, FeatureFlag featureFlag) {
        // The two URLs and the site id are all plain Strings, so swapping their order in this call
        // would still compile; the argument order must match the TorbetoApi2Impl constructor.
        return new TorbetoApi2Impl(context, apiUrl, selfServiceApiUrl, siteId, objectMapper, sessionManager, featureFlag);
    }

    @Provides
    @Named("siteId")
    @Singleton
    String provideSiteId() {
        return mConfig.getSiteId();
    }

    @Provides
    @Singleton
    LocalisedLinks provideLinks(PreferredRegionStorage preferredRegionStorage) {
        // The locale is read once, on first request. Unlike provideSiteLocale, this passes the
        // stored locale as it is, with no en-SG fallback.
        return mConfig.getLocalisedLinks(preferredRegionStorage.getLocale());
    }

    @Provides
    @Singleton
    CustomerService provideCustomerServiceContact() { return mConfig.getConfig().getCustomerService(); }

    @Provides
    @Singleton
    DisabledFeatures provideDisabledFeatures() { return mConfig.getDisabledFeatures(); }

    @Provides
    @Named("ConfigCount")
    int provideConfigCount() {
        // Unscoped, so each injection calls this again, though the value is fixed per module
        // instance.
        return mConfigCount;
    }

    @Provides
    @Singleton
    CartHelper provideCartHelper(TorbetoApi api, AnalyticsUtils analyticsUtils) {
        CartHelper cartHelper = new CartHelper(api);
        // Registering here means AnalyticsUtils holds exactly the CartHelper that injection hands
        // out. Because the binding is @Singleton, this runs once per component instance.
        analyticsUtils.setCartHelper(cartHelper);
        return cartHelper;
    }

    @Provides
    @Singleton
    Locale provideSiteLocale(PreferredRegionStorage preferredRegionStorage) {
        Locale locale = preferredRegionStorage.getLocale();
        // Example: if storage holds no locale, the result is en_SG, and DateFormatter receives
        // that fallback as well.
        return locale != null ? locale : new Locale("en", "SG");
    }

    @Provides
    @Singleton
    AddToCartController provideAddToCartController(TorbetoApi api, CartHelper cartHelper,
                                                   Bus eventBus, ErrorHandler errorHandler) {
        // The constructor takes errorHandler before eventBus, the reverse of this method's
        // parameter order.
        return new AddToCartController(api, cartHelper, errorHandler, eventBus);
    }

    // This formatter is locale-sensitive and needs to be injected.
    @Provides
    @Singleton
    DateFormatter provideDateFormatter(Locale locale) {
        return new DateFormatter(locale);
    }

    @Provides
    @Singleton
    MemberVerifier provideMemberVerifier(TorbetoApi2 torbetoApi2) {
        return new MemberVerifier(torbetoApi2);
    }

    @Provides
    @Named("apiEndpoint")
    String provideApiEndpoint() {
        // Resolves to the same prod API URI as apiUrl, but unscoped, so the config is read again
        // on each request.
        return "beta".equals("alpha")
                ? mConfig.getConfig().getAlphaApiUri()
                : mConfig.getConfig().getProdApiUri();
    }

    @Provides
    @Named("domain")
    String provideDomain() {
        // The literals differ, so this yields the prod domain.
        return "beta".equals("alpha")
                ? mConfig.getConfig().getAlphaDomain()
                : mConfig.getConfig().getProdDomain();
    }

    @Provides
    @Named("callingCode")
    String provideCallingCode() {
        return mConfig.getCallingCode();
    }

    @Provides
    @Named("phoneMaxLength")
    int providePhoneMaxLength() {
        return mConfig.getPhoneMaxLength();
    }

    @Provides
    @Singleton
    TorbetoApi provideTorbetoApi(RequestQueue requestQueue) {
        return new TorbetoApi(requestQueue);
    }

    @Provides
    @Singleton
    TrackableScreenPrevUri provideTrackableScreenPrevUri() {
        return new TrackableScreenPrevUri();
    }

    @Provides
    @Singleton
    DeliveryTimingFormatter provideDeliveryTimingFormatter() {
        return new DeliveryTimingFormatter();
    }

    // Unscoped and built with new, so each request gets a fresh presenter whose @Inject fields
    // Dagger leaves unset.
    @Provides
    ProductDetailKeyInformationPresenter provideProductDetailKeyInformationPresenter() {
        return new ProductDetailKeyInformationPresenter();
    }

    @Provides
    ProductDetailAtpSlotsPresenter provideProductDetailAtpSlotsPresenter() {
        return new ProductDetailAtpSlotsPresenter();
    }

    @Provides
    @Named("saveForLater")
    @Singleton
    ListCollectionItems provideSaveForLaterList() {
        // One list per component: the save-for-later data source receives it, and anything else
        // that injects @Named("saveForLater") ListCollectionItems sees the same object.
        return new ListCollectionItems();
    }

    @Provides
    @Singleton
    SaveForLaterListDataSource provideSaveForLaterListDataSource(TorbetoApi api, Bus eventBus, CartHelper cartHelper, @Named("saveForLater") ListCollectionItems list) {
        return new SaveForLaterListDataSource(api, eventBus, cartHelper, list);
    }

    // Unscoped, so each injection gets a new presenter. All three save-for-later presenter types
    // share the single @Singleton data source.
    @Provides
    SaveForLaterCalloutPresenter provideSaveForLaterCalloutPresenter(SaveForLaterListDataSource dataSource, Bus eventBus) {
        return new SaveForLaterCalloutPresenter(dataSource, eventBus);
    }

    @Provides
    SaveForLaterListPresenter provideSaveForLaterListPresenter(SaveForLaterListDataSource dataSource, Bus eventBus) {
        return new SaveForLaterListPresenter(dataSource, eventBus);
    }

    @Provides
    SaveUnavailableItemsForLaterPresenter provideSaveUnavailableItemsForLaterPresenter(SaveForLaterListDataSource dataSource, Bus eventBus) {
        return new SaveUnavailableItemsForLaterPresenter(dataSource, eventBus);
    }
}
