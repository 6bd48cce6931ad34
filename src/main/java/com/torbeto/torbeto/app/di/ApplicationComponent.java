/*
 * Root Dagger component, assembled from six modules. Its @Singleton scope is what makes the
 * @Singleton providers in those modules yield one instance per component. The inject methods fill
 * @Inject members of objects that Dagger does not construct, such as receivers, the application, a
 * view holder and a nested StartActivity injector. The two plus methods open child components that
 * can use these bindings, each with its own module and an ApplicationModule.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.receivers.ReserveSlotNotificationReceiver;
import com.torbeto.torbeto.receivers.TimeChangeReceiver;
import com.torbeto.torbeto.usecases.browsing.banner.BannerComponent;
import com.torbeto.torbeto.usecases.cart.cart_view.ProductGroupViewHolder;
import com.torbeto.torbeto.usecases.start.StartActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ApplicationModule.class, NetworkModule.class, AppIndexingModule.class, AbTestingModule.class, GaModule.class, FeatureFlagModule.class})
public interface ApplicationComponent {
    void inject(TimeChangeReceiver timeChangeReceiver);

    void inject(TorbetoApp torbetoApp);

    void inject(AnalyticsUtils analyticsUtils);

    void inject(ReserveSlotNotificationReceiver reserveSlotNotificationReceiver);

    void inject(BannerComponent component);

    void inject(ProductGroupViewHolder productGroupViewHolder);

    // Takes the nested RegionStorageInjector rather than StartActivity, so injection goes into
    // that helper object.
    void inject(StartActivity.RegionStorageInjector regionStorageInjector);

    // Both plus methods take an ApplicationModule besides their own module, so the caller must
    // supply one when opening either child component.
    TorbetoComponent plus(TorbetoModule module, ApplicationModule applicationModule);

    GoldenMediaComponent plus(GoldenMediaModule module, ApplicationModule applicationModule);
}
