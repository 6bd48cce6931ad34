/*
 * Opens settings from the home drawer and checks the region and language summaries. It then feeds
 * a region choice to the preference's listener and checks the stored value and the result handed
 * back to the caller.
 */
package com.torbeto.torbeto.usecases.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.torbeto.torbeto.usecases.account.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void settingsFromTheDrawerShowAndKeepTheRegionAndLanguage() {
        Member.home().onNavSettingsClick();
        SettingsActivity settings = Member.next(SettingsActivity.class);
        // getFragmentManager is used, not the support manager, because PreferenceFragment is a
        // framework fragment.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("settings");
        ListPreference region = (ListPreference) fragment.findPreference("region");
        ListPreference language = (ListPreference) fragment.findPreference("language");
        assertEquals("Singapore", region.getSummary().toString());
        assertEquals("English", language.getSummary().toString());
        // The one region of the config offers one language: there is nothing to pick.
        assertFalse(language.isEnabled());

        // The listener is called directly: ListPreference.setValue does not call it, and the
        // dialog that would call it is never shown here.
        region.getOnPreferenceChangeListener().onPreferenceChange(region, "sg");
        assertEquals("sg", region.getValue());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra(SettingsActivity.EXTRA_CONFIG_CHANGED, false));
    }
}
