/*
 * Application class that builds the Dagger application component at startup and rebuilds the
 * config-dependent TorbetoComponent whenever the Otto bus reports a loaded or changed app config.
 * onCreate runs in a fixed order: SDK setup, field injection, bus registration, config load, then
 * locale and the remaining SDKs, with later steps using fields set by earlier ones. The static
 * instance set there gives other code access to the components, session and version data, and
 * weakly held current and last-known activities. The locale comes from the stored region at
 * startup or from LocaleChanged events, and both paths rewrite the shared Resources configuration.
 */
package com.torbeto.torbeto.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import com.appboy.Appboy;
import com.appboy.AppboyLifecycleCallbackListener;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.torbeto.torbeto.app.di.AbTestingModule;
import com.torbeto.torbeto.app.di.AppIndexingModule;
import com.torbeto.torbeto.app.di.ApplicationComponent;
import com.torbeto.torbeto.app.di.ApplicationModule;
import com.torbeto.torbeto.app.di.DaggerApplicationComponent;
import com.torbeto.torbeto.app.di.FeatureFlagModule;
import com.torbeto.torbeto.app.di.GaModule;
import com.torbeto.torbeto.app.di.GoldenMediaComponent;
import com.torbeto.torbeto.app.di.GoldenMediaModule;
import com.torbeto.torbeto.app.di.NetworkModule;
import com.torbeto.torbeto.app.di.TorbetoComponent;
import com.torbeto.torbeto.app.di.TorbetoModule;
import com.torbeto.torbeto.config.AppConfigListProvider;
import com.torbeto.torbeto.config.PreferredRegionStorage;
import com.torbeto.torbeto.config.models.AppConfig;
import com.torbeto.torbeto.events.AppConfigChanged;
import com.torbeto.torbeto.events.AppConfigLoaded;
import com.torbeto.torbeto.events.LocaleChanged;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.refreshbug.RefreshBugReporter;
import com.torbeto.torbeto.utils.BusProvider;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.taplytics.sdk.Taplytics;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * handle changing of the app's config via an event-bus/otto  listener/observer
 * if event is received, instantiate Torbeto Dagger Component and keep it for injection
 */
public class TorbetoApp extends Application {
    /**
     * Built in the constructor with the shared bus instance, so it exists before onCreate runs;
     * loadAppConfig asks it to read configs from resources.
     */
    protected final AppConfigListProvider mAppConfigProvider;
    @Inject
    protected PreferredRegionStorage mRegionStorage;
    @Inject
    protected SessionManager mSessionManager;
    /**
     * Null until a config for a stored region is loaded or an AppConfigChanged event arrives; each
     * such event replaces it with a fresh subcomponent.
     */
    private TorbetoComponent mTorbetoComponent;
    private ApplicationComponent mComponent;
    private GoldenMediaComponent mGoldenMediaComponent;
    /**
     * Assigned in onCreate only after the LeakCanary analyzer check, so in the analyzer process
     * get() returns null.
     */
    private static TorbetoApp sTorbetoApp;
    /**
     * Weak references let activities be garbage collected while held here; both start with a null
     * referent so the getters return null instead of failing.
     */
    private WeakReference<Activity> mCurrentActivity;
    private WeakReference<Activity> mLastKnownActivity;
    /**
     * Number of configs in the last loaded list; stays 0 if onAppConfigChanged fires before any
     * AppConfigLoaded.
     */
    private int mConfigCount;
    /**
     * Kept so the application component and every subcomponent created later receive the same
     * module instance.
     */
    private ApplicationModule mApplicationModule;
    private RefWatcher refWatcher;
    private RefreshBugReporter refreshBugReporter;

    public TorbetoApp() {
        mAppConfigProvider = new AppConfigListProvider(BusProvider.getInstance());
        mCurrentActivity = new WeakReference<>(null);
        mLastKnownActivity = new WeakReference<>(null);
    }

    public static TorbetoApp get() {
        return sTorbetoApp;
    }

    /**
     * Throws ClassCastException if the application context is not a TorbetoApp; the returned
     * watcher is null until initLeakCanary runs.
     */
    public static RefWatcher getRefWatcher(Context context) {
        TorbetoApp application = (TorbetoApp) context.getApplicationContext();
        return application.refWatcher;
    }

    public TorbetoComponent getTorbetoComponent() {
        return mTorbetoComponent;
    }

    public GoldenMediaComponent getGoldenMediaComponent() {
        return mGoldenMediaComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initBranch();
        // initBranch runs before this check, so Branch is set up even in the heap-analysis
        // process, while every later step is skipped there.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        initTimber();
        refreshBugReporter = new RefreshBugReporter();
        startStrictMode();
        sTorbetoApp = this;
        initDependencyInjection();
        // Registered after injection and before the config load, so the handlers below can use
        // mComponent and mRegionStorage and are already subscribed when the provider reports on
        // the bus.
        BusProvider.getInstance().register(this);
        initLeakCanary();
        startCrashlytics();
        disableGoogleAnalyticsForNonReleaseAndNonAlphaBuilds();
        initFaceBookSdk();
        // Must run before initAppLocale and after injection, because onAppConfigLoaded reads
        // mRegionStorage and builds mTorbetoComponent from mComponent.
        loadAppConfig();
        initAppLocale();
        initPicasso();
        initTaplytics();
        initStetho();
        initBraze();
    }

    protected void initBraze() {
        // Registers Braze lifecycle tracking for all activities
        registerActivityLifecycleCallbacks(new AppboyLifecycleCallbackListener());

        // The lifecycle listener above is registered regardless; only user identification is
        // skipped when there is no session manager, no stored user, or a non-positive user id.
        if (mSessionManager == null) return;
        User2 user = mSessionManager.readUser();
        if (user == null || user.getId() <= 0) return;
        // The numeric id is passed as its decimal string, e.g. 42 becomes "42".
        Appboy.getInstance(this).changeUser(String.valueOf(user.getId()));
    }

    protected void initBranch() {
        Branch.getAutoInstance(this);
    }

    protected void initTaplytics() {
        Taplytics.startTaplytics(this, "YOUR_TAPLYTICS_API_KEY");
    }

    protected void initPicasso() {
        // A single-thread executor makes Picasso run its requests one at a time.
        Picasso.Builder picassoBuilder = new Picasso.Builder(this)
                .executor(Executors.newSingleThreadExecutor());
        // Picasso throws IllegalStateException if a singleton already exists, so this must run
        // before other code obtains the default instance.
        Picasso.setSingletonInstance(picassoBuilder.build());
    }

    protected void initAppLocale() {
        // Nothing changes when no region is stored or it has no locale; the system locale then
        // stays in effect.
        if (!mRegionStorage.isRegionSet()) {
            return;
        }
        Locale preferredLocale = mRegionStorage.getLocale();
        if (preferredLocale == null) {
            return;
        }
        changeAppLocale(preferredLocale);
    }

    /**
     * Stetho is a Facebook tool for debugging app on browser
     */
    protected void initStetho() {

    }

    private void initDependencyInjection() {
        mApplicationModule = getApplicationModule();
        mComponent = DaggerApplicationComponent.builder()
                .applicationModule(mApplicationModule)
                .networkModule(getNetWorkModule())
                .appIndexingModule(getAppIndexingModule())
                .abTestingModule(getAbTestingModule())
                .gaModule(getGaModule())
                .featureFlagModule(getFeatureFlagModule())
                .build();
        // Fills mRegionStorage and mSessionManager, which initAppLocale, initBraze and the config
        // handlers dereference afterwards.
        mComponent.inject(this);
        // Created once at startup, unlike mTorbetoComponent, since it takes no app config.
        mGoldenMediaComponent = mComponent.plus(getGoldenMediaModule(), mApplicationModule);
    }

    @NonNull
    protected FeatureFlagModule getFeatureFlagModule() {
        // Passes the installed versionCode, or 1 if it cannot be read.
        return new FeatureFlagModule(getVersionCode());
    }

    @NonNull
    protected GoldenMediaModule getGoldenMediaModule() {
        return new GoldenMediaModule();
    }

    @NonNull
    private AppIndexingModule getAppIndexingModule() {
        return new AppIndexingModule();
    }

    @NonNull
    private AbTestingModule getAbTestingModule() {
        return new AbTestingModule();
    }

    protected NetworkModule getNetWorkModule() {
        return new NetworkModule();
    }

    @NonNull
    protected ApplicationModule getApplicationModule() {
        return new ApplicationModule(this);
    }

    @NonNull
    protected GaModule getGaModule() {
        return new GaModule();
    }

    @Subscribe
    public void onAppConfigChanged(AppConfigChanged event) {
        // Reuses mConfigCount from the last AppConfigLoaded; the new subcomponent replaces the
        // previous one, so objects obtained earlier from the old component are not updated.
        TorbetoModule torbetoModule = getTorbetoModule(event.getConfig(), mConfigCount);
        mTorbetoComponent = mComponent.plus(torbetoModule, mApplicationModule);
    }

    @NonNull
    protected TorbetoModule getTorbetoModule(AppConfig appConfig, int configCount) {
        return new TorbetoModule(appConfig, configCount);
    }

    protected void loadAppConfig() {
        mAppConfigProvider.loadConfig(getResources());
    }

    @Subscribe
    public void onAppConfigLoaded(AppConfigLoaded event) {
        // Recorded even when no region is stored, so a later AppConfigChanged still gets the
        // count.
        mConfigCount = event.getConfigList().getConfigs().size();

        // Without a stored region the existing mTorbetoComponent is left unchanged, which at
        // startup means null.
        if (mRegionStorage.isRegionSet()) {
            com.torbeto.torbeto.config.models.AppConfigList.Region appConfigId = mRegionStorage.getRegion();
            AppConfig appConfig = event.getConfigList().findConfigByRegion(appConfigId);
            TorbetoModule torbetoModule = getTorbetoModule(appConfig, mConfigCount);
            mTorbetoComponent = mComponent.plus(torbetoModule, mApplicationModule);
        }
    }

    @Subscribe
    public void onAppLocaleChanged(LocaleChanged event) {
        changeAppLocale(event.getNewLocale());
    }

    private void changeAppLocale(Locale locale) {
        // locale must be non-null because toString is called first; initAppLocale checks this,
        // while onAppLocaleChanged passes the event's value straight through.
        Timber.i("changing locale to %s", locale.toString());

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();

        // Mutates the application's shared Configuration and pushes it back with the current
        // display metrics, so resources looked up afterwards resolve with the new locale.
        conf.locale = locale;
        resources.updateConfiguration(conf, dm);
    }

    protected void initFaceBookSdk() {
        // The executor is set before sdkInitialize so the SDK's background work runs through the
        // wrapper, which drops SecurityException and NullPointerException from those tasks.
        FacebookSdk.setExecutor(new ExceptionIgnoringExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    private void disableGoogleAnalyticsForNonReleaseAndNonAlphaBuilds() {
        // Dry-run mode keeps Analytics hits from being sent; it is turned on only when both isBeta
        // and isAlpha return false.
        if (!TorbetoApp.isBeta() && !TorbetoApp.isAlpha()) {
            GoogleAnalytics.getInstance(getApplicationContext()).setDryRun(true);
        }
    }

    private void initTimber() {
    }

    protected void startStrictMode() {
    }

    public static boolean isBeta() {
        // Compares two string literals, so the result is fixed: true here, and isProduction
        // returns the same value.
        return "beta".equals("beta");
    }

    public static boolean isAlpha() {
        // Returns false, since the two literals differ.
        return "beta".equals("alpha");
    }

    public static boolean isProduction() {
        return isBeta();
    }

    protected void initLeakCanary() {
        refWatcher = LeakCanary.install(this);
    }

    protected void startCrashlytics() {
        // disabled(false) keeps crash reporting active for every build.
        CrashlyticsCore core = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();

        Fabric.with(this, new Crashlytics.Builder().core(core).build());
    }

    public int getVersionCode() {
        // Falls back to 1 when the package manager is missing or the lookup throws.
        int v = 1;
        try {
            if (getPackageManager() != null) {
                v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public String getVersionString() {
        // Returns an empty string when the lookup fails; a null versionName is returned as null.
        String v = "";
        try {
            if (getPackageManager() != null) {
                v = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Gets the version string and truncates the build number.
     */
    public String getVersionStringWithoutBuildNumber() {
        String version = "";

        try {
            if (getPackageManager() != null) {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

                // Keep only the first three version parts.
                String[] versionCodeParts = version.split("\\.");
                version = versionCodeParts[0] + "." + versionCodeParts[1] + "." + versionCodeParts[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    public String getDeviceId_2() {
        // Goes through the static instance rather than this, so it depends on onCreate having set
        // sTorbetoApp.
        return TorbetoApp.get().getSessionManager().getConsumerId();
    }

    public String getSession() {
        String sessionToken = mSessionManager.getSessionToken();
        // Maps a missing token to an empty string.
        return sessionToken == null ? "" : sessionToken;
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    public void logoutApplication() {
        // Logging out only clears the stored user, after which isUserLoggedIn returns false
        // because it checks for a stored user.
        mSessionManager.writeUser(null);
    }

    public synchronized boolean isUserLoggedIn() {
        return mSessionManager.readUser() != null;
    }

    @Nullable
    public Activity getCurrentActivity() {
        return mCurrentActivity.get();
    }

    public void setCurrentActivity(Activity currentActivity) {
        // Replaces the reference rather than holding the activity strongly; passing null clears
        // it.
        mCurrentActivity = new WeakReference<>(currentActivity);
    }

    @Nullable
    public Activity getLastKnownActivity() {
        return mLastKnownActivity.get();
    }

    public void setLastKnownActivity(Activity lastKnownActivity) {
        mLastKnownActivity = new WeakReference<>(lastKnownActivity);
    }

    public void setLastRequest(String lastApiRequest) {
        // Writes the request into the Crashlytics log, replacing null with an empty string, so it
        // accompanies later crash reports.
        Crashlytics.log(lastApiRequest == null ? "" : lastApiRequest);
    }

    public ApplicationComponent getApplicationComponent() {
        return mComponent;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so the startup code can load classes
        // from secondary dex files.
        initMultiDex();
    }

    protected void initMultiDex() {
        MultiDex.install(this);
    }

    public RefreshBugReporter getRefreshBugReporter() {
        return refreshBugReporter;
    }
}
