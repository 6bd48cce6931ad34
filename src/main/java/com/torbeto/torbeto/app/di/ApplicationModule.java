/*
 * Supplies app-wide services tied to the TorbetoApp given at construction. Several bindings chain:
 * the ObjectMapper feeds SessionManager, which in turn feeds PreferredRegionStorage and
 * EmergencyMessageLoader. HttpStackProvider feeds HttpStack, which together with Context feeds the
 * Volley RequestQueue. TorbetoApp.isProduction() chooses the tracking endpoint and the analytics
 * integration, and a Build.FINGERPRINT check chooses the error tracker.
 */
package com.torbeto.torbeto.app.di;

import android.content.Context;
import android.os.Build;

import com.androidrm.volley.RequestQueue;
import com.androidrm.volley.toolbox.HttpStack;
import com.androidrm.volley.toolbox.Volley;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.KotlinModule;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.analytics.apps_flyer.AnalyticsIntegration;
import com.torbeto.torbeto.analytics.apps_flyer.AppsFlyerIntegration;
import com.torbeto.torbeto.analytics.apps_flyer.FakeAppsFlyerIntegration;
import com.torbeto.torbeto.analytics.error_analytic.CrashlyticsTracker;
import com.torbeto.torbeto.analytics.error_analytic.ErrorTracker;
import com.torbeto.torbeto.analytics.error_analytic.LoggingErrorTracker;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.config.PreferredRegionStorage;
import com.torbeto.torbeto.network.certificate_pinning.HttpStackProvider;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoader;
import com.torbeto.torbeto.usecases.cart.add_to_cart.ErrorHandler;
import com.torbeto.torbeto.usecases.emergency_notification.EmergencyMessageLoader;
import com.torbeto.torbeto.usecases.product_details.ProductSharer;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.RegisterBusErrorHandler;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class ApplicationModule {

    /**
     * The application serves both as the Context binding and as the SessionManager constructor
     * argument, so it must be non-null when the module is built.
     */
    private final TorbetoApp application;

    public ApplicationModule(TorbetoApp application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Bus provideEventBus() {
        // Singleton scope caches whatever BusProvider.getInstance() returns for the life of this
        // component.
        return BusProvider.getInstance();
    }

    /**
     * Unscoped, so each injection site gets its own RegisterBusErrorHandler.
     */
    @Provides
    RegisterBusErrorHandler provideRegisterBusErrorHandler() {
        return new RegisterBusErrorHandler();
    }

    @Provides
    @Singleton
    SessionManager provideSessionManager(ObjectMapper objectMapper) {
        return new SessionManager(application, objectMapper);
    }

    @Provides
    @Singleton
    Context provideApplicationContext() {
        return application;
    }

    @Provides
    @Singleton
    PreferredRegionStorage provideRegionStorage(SessionManager sessionManager) {
        return new PreferredRegionStorage(sessionManager);
    }

    @Provides
    @Singleton
    EmergencyMessageLoader provideEmergencyMessageLoader(@Named("EmergencyNotification") ZoneLoader loader, SessionManager sessionManager) {
        return new EmergencyMessageLoader(loader, sessionManager);
    }

    @Provides
    @Singleton
    HttpStack provideHttpStack(HttpStackProvider provider) {
        // The choice of stack is left to HttpStackProvider. Whatever it returns is cached and
        // becomes the transport for the shared request queue below.
        return provider.getHttpStack();
    }

    @Provides
    @Singleton
    RequestQueue provideRequestQueue(Context context, HttpStack stack) {
        // Being @Singleton, the whole component shares one queue, built once over the stack
        // provided above.
        return Volley.newRequestQueue(context, stack);
    }

    @Provides
    @Singleton
    Picasso providePicasso(Context context) {
        // Picasso.with on the application context. Singleton scope keeps the returned instance for
        // the component's life.
        return Picasso.with(context);
    }

    @Provides
    @Singleton
    AnalyticsUtils provideAnalyticsUtils(Context context) {
        return AnalyticsUtils.getInstance(context);
    }

    @Provides
    @Singleton
    ErrorHandler provideErrorHandler() {
        return new ErrorHandler();
    }

    @Provides
    ProductSharer provideProductSharer(AnalyticsUtils analyticsUtils) {
        return new ProductSharer(analyticsUtils);
    }

    @Provides
    @Named("trackingEndpoint")
    String provideTrackingEndpoint() {
        // Unscoped, so the flag is checked on each injection. Production gets an HTTPS endpoint,
        // and other builds get a plain HTTP one on a separate host.
        return TorbetoApp.isProduction()
                ? "https://api.shop.example/v1.6.0/track"
                : "http://api.alpha.shop.example/v1.6.0/track";
    }

    @Provides
    @Singleton
    AnalyticsIntegration provideAnalyticsIntegration(Context context) {
        // The AppsFlyerLib instance is fetched on both paths, so the fake integration also
        // receives it along with the context.
        AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();

        if (TorbetoApp.isProduction()) {
            return new AppsFlyerIntegration(context, appsFlyerLib);
        }
        return new FakeAppsFlyerIntegration(context, appsFlyerLib);
    }

    @Provides
    @Singleton
    ErrorTracker provideErrorTracker() {
        // When Build.FINGERPRINT equals "robolectric", errors go to LoggingErrorTracker, and
        // Crashlytics.getInstance() is never called in that run.
        if (isRoboUnitTest()) {
            return new LoggingErrorTracker();
        }
        return new CrashlyticsTracker(Crashlytics.getInstance());
    }

    private boolean isRoboUnitTest() {
        // Calling equals on the literal avoids a NullPointerException if FINGERPRINT were null.
        return "robolectric".equals(Build.FINGERPRINT);
    }

    @Provides
    @Singleton
    ObjectMapper providesObjectMapper() {
        // Registering KotlinModule lets Jackson map Kotlin classes. This single mapper is the one
        // handed to SessionManager.
        return new ObjectMapper().registerModule(new KotlinModule());
    }
}
