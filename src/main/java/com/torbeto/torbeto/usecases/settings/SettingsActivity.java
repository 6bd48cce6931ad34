/*
 * Hosts the settings screen and reports to its caller what changed. Bus events for a config or
 * locale change set RESULT_OK and add a boolean flag to one shared result Intent, and a locale
 * change also applies the new locale and relaunches the screen.
 */
package com.torbeto.torbeto.usecases.settings;

import android.content.Intent;
import android.os.Bundle;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.events.AppConfigChanged;
import com.torbeto.torbeto.events.LocaleChanged;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.squareup.otto.Subscribe;

public class SettingsActivity extends BaseActivity {

    public static final String EXTRA_LOCALE_CHANGED = "localeChanged";
    public static final String EXTRA_CONFIG_CHANGED = "configChanged";

    /**
     * Both subscribers reuse this one Intent, so when both events arrive the caller sees both
     * flags.
     */
    private final Intent mResultData = new Intent();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationButton(BaseActivity.NavigationType.NAVIGATION_BACK);
        setToolbarTitleWithTorbetoFont(getString(R.string.settings));
    }

    @Subscribe
    public void onAppConfigChanged(AppConfigChanged appConfigChanged) {
        setResult(RESULT_OK, mResultData);
        mResultData.putExtra(EXTRA_CONFIG_CHANGED, true);
    }

    @Subscribe
    public void onLocaleChanged(LocaleChanged localeChanged) {
        setResult(RESULT_OK, mResultData);
        mResultData.putExtra(EXTRA_LOCALE_CHANGED, true);
        // The new locale is passed on before the screen is recreated below.
        mTorbetoApi.changeLocale(localeChanged.getNewLocale());

        // Hacky but simplest method to refresh this activity
        startActivity(new Intent(this, SettingsActivity.class));
        finish();
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Settings";
    }

}
