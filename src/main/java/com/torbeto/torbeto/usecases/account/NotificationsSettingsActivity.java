/*
 * Binds one switch to a boolean push-notification preference. onCreate reads the stored value,
 * defaulting to true when nothing is stored, and every later toggle writes the new value back
 * under the same preference type and key.
 */
package com.torbeto.torbeto.usecases.account;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.utils.PreferencesUtils;

/**
 * One switch for push notifications; PushMessageListenerService reads the same preference.
 */
public class NotificationsSettingsActivity extends BaseActivity {

    /**
     * Preference group passed to PreferencesUtils for both the read and the write, so both reach
     * the same stored value.
     */
    private static final String PREFERENCE_TYPE = "user_preference";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_notifications_settings;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "In Notification Settings View";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationButton(NavigationType.NAVIGATION_BACK);
        setToolbarTitleWithTorbetoFont(getString(R.string.push_notifications));

        CompoundButton toggle = (CompoundButton) findViewById(R.id.push_notifications_switch);
        // The switch is set before its listener is attached, so restoring the stored state does
        // not write it straight back.
        toggle.setChecked(PreferencesUtils.getBoolean(this, PREFERENCE_TYPE, PreferencesUtils.ENABLE_PUSH_NOTIFICATIONS, true));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtils.setBoolean(NotificationsSettingsActivity.this, PREFERENCE_TYPE,
                        PreferencesUtils.ENABLE_PUSH_NOTIFICATIONS, isChecked);
            }
        });
    }
}
