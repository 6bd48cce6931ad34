/*
 * Acts as the launch screen: it waits for the app configuration on the event bus and then forwards
 * to HomeActivity. When no region is stored yet, it requires exactly one config, stores that
 * config's region and device-matched locale, and announces both on the bus before moving on. The
 * incoming launch Intent is retargeted to HomeActivity so its extras reach it, and the referrer it
 * carries is reported as an app-open event.
 */
package com.torbeto.torbeto.usecases.start;

import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.config.PreferredRegionStorage;
import com.torbeto.torbeto.config.models.AppConfig;
import com.torbeto.torbeto.events.AppConfigChanged;
import com.torbeto.torbeto.events.AppConfigLoaded;
import com.torbeto.torbeto.events.LocaleChanged;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;
import com.torbeto.torbeto.utils.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class StartActivity extends BaseActivity {

    public static final String LOG_TAG = "StartActivity";

    @BindView(R.id.layoutContainer)
    protected ViewGroup mLayoutContainer;

    private Unbinder unbinder;
    /**
     * Set in injectDependencies through the holder class below, and read when the config arrives.
     */
    private PreferredRegionStorage mPreferredRegionStorage;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_start;
    }

    @Override
    protected void injectDependencies() {
        // The application component injects a small holder object, and the storage is copied out
        // of it.
        RegionStorageInjector injector = new RegionStorageInjector();
        TorbetoApp.get().getApplicationComponent().inject(injector);
        mPreferredRegionStorage = injector.getPreferredRegionStorage();
    }

    public static class RegionStorageInjector {
        @Inject PreferredRegionStorage mRegionStorage;
        PreferredRegionStorage getPreferredRegionStorage() {
            return mRegionStorage;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds mLayoutContainer; the Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);

        AnalyticsUtils.getInstance(this).startCampaignTracking(this);

        Timber.d("onCreate() ends");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Subscribe
    public void onAppConfigLoaded(AppConfigLoaded appConfigEvent) {
        Timber.d("onAppConfigLoaded() called with: appConfigEvent = [%s]", appConfigEvent);
        // A stored region means no choice is needed, so the app starts at once.
        if (mPreferredRegionStorage.isRegionSet()) {
            startApp();
        } else {
            // Without a stored region, only a single config can be picked automatically; a list of
            // 0 or 2 configs both throw here.
            if (!hasOnlyOneConfig(appConfigEvent)) throw new IllegalStateException("More than one app config found.");
            saveSelectedRegionAndLanguage(appConfigEvent.getConfigList().getConfigs().get(0));
            startApp();
        }
    }

    private boolean hasOnlyOneConfig(AppConfigLoaded appConfigEvent) {
        return appConfigEvent.getConfigList().getConfigs().size() == 1;
    }

    private void saveSelectedRegionAndLanguage(AppConfig appConfig) {
        // The locale is the config's match for the device, and both values are stored before the
        // events are posted.
        Locale currentLocale = appConfig.getConfig().findLocaleForDevice();
        mPreferredRegionStorage.setRegion(appConfig.getRegion());
        mPreferredRegionStorage.setLocale(currentLocale);
        BusProvider.getInstance().post(new AppConfigChanged(appConfig));
        BusProvider.getInstance().post(new LocaleChanged(currentLocale));
    }

    @Nullable
    @Override
    public Uri getReferrer() {
        // The referrer arrives as a string extra; a missing extra or a parse failure yields null.
        final String referrer = getIntent().getStringExtra(Intent.EXTRA_REFERRER);
        if (referrer != null) {
            try {
                return Uri.parse(referrer);
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }

    private void startApp() {
        // Without an Intent there is nothing to forward, so the referrer state is reset and a
        // plain HomeActivity Intent is used.
        if (getIntent() == null) {
            AnalyticsUtils.getInstance(this).resetReferrer();
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            final Uri referrer = getReferrer();
            if (referrer != null) {
                Timber.i(referrer.toString());
            }
            AnalyticsUtils.getInstance(this).sendAppOpenEvent(referrer);

            // Reusing the launch Intent keeps its data and extras for HomeActivity.
            getIntent().setClass(this, HomeActivity.class);
            startActivity(getIntent());
        }
        // This removes the transition animation, and finish takes this screen off the back stack
        // so Back does not return to it.
        overridePendingTransition(0, 0);
        finish();
    }


    @Override
    public View getRootView() {
        return mLayoutContainer;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Start Screen";
    }

}
