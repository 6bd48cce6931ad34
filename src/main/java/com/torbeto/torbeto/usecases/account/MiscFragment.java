/*
 * Builds the about preferences screen from an XML resource, shows the app version as the summary
 * of the version entry, and routes clicks on the terms, privacy and licenses entries to this
 * fragment. Each of those clicks opens its own activity, but only when the network is available;
 * otherwise the click does nothing.
 */
package com.torbeto.torbeto.usecases.account;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.utils.NetworkUtils;

@SuppressWarnings("deprecation")
public class MiscFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.app_preferences);
        // findPreference returns null for a key missing from app_preferences, so each key used
        // here must exist in that XML.
        findPreference("about_setting_version").setSummary(TorbetoApp.get().getVersionString());
        findPreference("about_setting_tc").setOnPreferenceClickListener(this);
        findPreference("about_setting_privacy").setOnPreferenceClickListener(this);
        findPreference("about_setting_licenses").setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Stays null when the key matches none of the three or when there is no network, and the
        // check below then turns the click into a no-op.
        Intent startIntent = null;

        if (preference.getKey().equals("about_setting_tc")) {
            if (NetworkUtils.getInstance().isNetworkAvailable(getActivity())) {
                startIntent = new Intent(getActivity(), TermsConditionsActivity.class);
            }
        } else if (preference.getKey().equals("about_setting_privacy")) {
            if (NetworkUtils.getInstance().isNetworkAvailable(getActivity())) {
                startIntent = new Intent(getActivity(), PrivacyPolicyActivity.class);
            }
        } else if (preference.getKey().equals("about_setting_licenses")) {
            if (NetworkUtils.getInstance().isNetworkAvailable(getActivity())) {
                startIntent = new Intent(getActivity(), LicensesActivity.class);
            }
        }

        if (startIntent != null) {
            startActivity(startIntent);
        }

        // false reports the click as not consumed, leaving default preference handling to run.
        return false;
    }

}
