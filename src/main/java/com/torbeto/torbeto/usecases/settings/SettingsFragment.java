/*
 * Builds the region, language and optional endpoint preferences from the app configuration list
 * that arrives on the event bus, and turns user choices into stored region and locale values plus
 * bus events. The fragment is on the bus only while its view exists, and nothing is filled in
 * until AppConfigLoaded stores the list that getCurrentConfig reads. The active region and locale
 * live in PreferredRegionStorage, not in the preference values, so each handler writes there first
 * and then rebuilds the lists from it.
 */
package com.torbeto.torbeto.usecases.settings;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.config.PreferredRegionStorage;
import com.torbeto.torbeto.config.models.AppConfig;
import com.torbeto.torbeto.config.models.AppConfigList;
import com.torbeto.torbeto.config.models.Config;
import com.torbeto.torbeto.events.AppConfigChanged;
import com.torbeto.torbeto.events.AppConfigLoaded;
import com.torbeto.torbeto.events.LocaleChanged;
import com.torbeto.torbeto.utils.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class SettingsFragment extends PreferenceFragment {

    /**
     * Null until the first AppConfigLoaded; getCurrentConfig and the change listeners installed
     * after that event depend on it.
     */
    private AppConfigList configList;

    @Inject protected SessionManager mSessionManager;
    @Inject protected PreferredRegionStorage regionStorage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TorbetoApp.get().getTorbetoComponent().inject(this);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fails fast because every handler assumes a stored region, and the message names
        // StartActivity as the place that sets it.
        if (!regionStorage.isRegionSet()) {
            throw new IllegalStateException("No region is set. It must be set by StartActivity.");
        }
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Looks up the config for the region held in storage, so after saveRegion it returns the newly
     * picked region's config.
     */
    private AppConfig getCurrentConfig() {
        final AppConfigList.Region region = regionStorage.getRegion();
        return configList.findConfigByRegion(region);
    }

    @Subscribe
    public void onAppConfigLoaded(AppConfigLoaded appConfigEvent) {
        configList = appConfigEvent.getConfigList();

        AppConfig appConfig = getCurrentConfig();

        setLanguages(appConfig);
        setRegions(configList, appConfig);
        setDebugSettings();
    }

    private void setDebugSettings() {
        // The endpoint preferences are optional: findPreference returns null when the preferences
        // resource does not define the key, and that block is then skipped.
        final EditTextPreference apiPreference = (EditTextPreference) findPreference(getString(R.string.key_api_endpoint));
        if (apiPreference != null) {
            String uri = getCurrentConfig().getConfig().getAlphaApiUri();
            // Default, summary and text all carry the current config value, so the field opens
            // prefilled with it.
            apiPreference.setDefaultValue(uri);
            apiPreference.setSummary(uri);
            apiPreference.setText(uri);

            apiPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    AppConfig appConfig = getCurrentConfig();
                    Config config = appConfig.getConfig();
                    String apiDomainUri = (String) newValue;
                    // Changes the Config held by the current AppConfig in place, then posts it so
                    // subscribers such as SettingsActivity can record that the config changed.
                    config.setAlphaApiUri(apiDomainUri);

                    apiPreference.setSummary(apiDomainUri);
                    BusProvider.getInstance().post(new AppConfigChanged(appConfig));
                    // Returning true lets the preference keep the typed text.
                    return true;
                }
            });
        }

        final EditTextPreference csPreference = (EditTextPreference) findPreference(getString(R.string.key_alpha_domain));
        if (csPreference != null) {
            String domain = getCurrentConfig().getConfig().getAlphaDomain();
            csPreference.setDefaultValue(domain);
            csPreference.setSummary(domain);
            csPreference.setText(domain);

            csPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    AppConfig appConfig = getCurrentConfig();
                    Config config = appConfig.getConfig();
                    String cmsDomain = (String) newValue;
                    config.setAlphaDomain(cmsDomain);

                    csPreference.setSummary(cmsDomain);
                    BusProvider.getInstance().post(new AppConfigChanged(appConfig));
                    return true;
                }
            });
        }

    }

    private void setRegions(final AppConfigList configList, AppConfig appConfig) {
        ListPreference regionPreference = getRegionPreference();

        populateRegions(configList, regionPreference);

        // Selects the current region's key so the list opens with that region checked.
        regionPreference.setDefaultValue(appConfig.getRegion().getRegionKey());
        regionPreference.setSummary(appConfig.getRegionName());
        regionPreference.setValue(appConfig.getRegion().getRegionKey());

        listenForRegionChange(configList, regionPreference);
    }

    private void populateRegions(AppConfigList configList, ListPreference regionPreference) {
        // The two arrays are index-aligned: entries hold display names and entryValues hold region
        // keys, so picking entry i yields key i.
        CharSequence[] entries = new CharSequence[configList.getConfigs().size()];
        CharSequence[] entryValues = new CharSequence[configList.getConfigs().size()];

        for (int i = 0; i < entries.length; i++) {
            AppConfig appConfig = configList.getConfigs().get(i);
            entries[i] = appConfig.getRegionName();
            entryValues[i] = appConfig.getRegion().getRegionKey();
        }

        regionPreference.setEntries(entries);
        regionPreference.setEntryValues(entryValues);
    }

    private void listenForRegionChange(final AppConfigList configList, final ListPreference regionPreference) {
        regionPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                CharSequence regionKey = (CharSequence) newValue;
                AppConfig appConfig = configList.findConfigByRegion(new AppConfigList.Region(regionKey.toString()));

                // This is saved first because getCurrentConfig, used by setDebugSettings and the
                // language listener, reads the region from storage.
                saveRegion(appConfig);

                // The language changes only when the new region lacks the current one. With a
                // stored German locale and a region offering only English and French,
                // findLocaleByLanguage returns null, so the config's device-matched locale is
                // stored and selected.
                if (needToChangeLanguage(appConfig)) {
                    Locale locale = appConfig.getConfig().findLocaleForDevice();
                    regionStorage.setLocale(locale);

                    getLanguagePreference().setValue(locale.getLanguage());
                    changeLocaleForApp(locale);
                }

                // Rebuilds the language list and the endpoint fields for the new region.
                setLanguages(appConfig);
                setDebugSettings();

                BusProvider.getInstance().post(new AppConfigChanged(appConfig));
                // False stops the framework from storing newValue itself; saveRegion has already
                // set the value.
                return false;
            }
        });
    }

    private void listenForLanguageChange(final ListPreference languagePreference) {
        languagePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Matches the chosen language code against the current region's locales; a miss
                // means the list and the config disagree, so it throws.
                Locale locale = findLocaleInCurrentConfig(newValue.toString());
                if (locale == null) throw new IllegalStateException("Data inconsistency: Language (" + newValue + ") not found in available locales.");
                preference.setSummary(locale.getDisplayLanguage(locale));
                regionStorage.setLocale(locale);
                changeLocaleForApp(locale);
                // False again: the locale is kept in regionStorage, which setLanguages reads to
                // select the entry.
                return false;
            }
        });
    }

    private void saveRegion(AppConfig appConfig) {
        ListPreference regionPreference = getRegionPreference();
        regionStorage.setRegion(appConfig.getRegion());

        regionPreference.setSummary(appConfig.getRegionName());
        regionPreference.setValue(appConfig.getRegion().getRegionKey());
    }

    private void setLanguages(AppConfig appConfig) {
        ListPreference languagePreference = getLanguagePreference();

        populateLanguages(appConfig);

        // The selection comes from the stored locale, so the summary shows that locale's display
        // name.
        languagePreference.setValue(regionStorage.getLocale().getLanguage());
        languagePreference.setSummary(languagePreference.getEntry());

        // With fewer than two languages, for example a region with one locale, there is no choice,
        // so the list is disabled and its listener removed.
        if (languagePreference.getEntries().length < 2) {
            languagePreference.setEnabled(false);
            languagePreference.setOnPreferenceChangeListener(null);
        } else {
            languagePreference.setEnabled(true);
            listenForLanguageChange(languagePreference);
        }
    }

    private boolean needToChangeLanguage(AppConfig appConfig) {
        // True when the given region does not offer the stored language.
        Locale currentLocale = regionStorage.getLocale();
        return appConfig.getConfig().findLocaleByLanguage(currentLocale.getLanguage()) == null;
    }

    private ListPreference getLanguagePreference() {
        return (ListPreference) findPreference(getString(R.string.key_language_preference));
    }

    private ListPreference getRegionPreference() {
        return (ListPreference) findPreference(getString(R.string.key_region_preference));
    }

    private void populateLanguages(AppConfig appConfig) {
        ListPreference languagePreference = getLanguagePreference();

        List<Locale> locales = appConfig.getConfig().getLocales();
        CharSequence[] entries = new CharSequence[locales.size()];
        CharSequence[] entryValues = new CharSequence[locales.size()];

        for (int i = 0; i < locales.size(); i++) {
            Locale locale = locales.get(i);
            // Each language is named in its own tongue, e.g. French shows as "français", while the
            // value is the bare code "fr".
            entries[i] = locale.getDisplayLanguage(locale);
            entryValues[i] = locale.getLanguage();
        }

        languagePreference.setEntries(entries);
        languagePreference.setEntryValues(entryValues);
    }

    private void changeLocaleForApp(Locale locale) {
        // SettingsActivity subscribes to LocaleChanged, applies the locale there and restarts the
        // screen.
        BusProvider.getInstance().post(new LocaleChanged(locale));
    }

    @Nullable
    private Locale findLocaleInCurrentConfig(String language) {
        return getCurrentConfig().getConfig().findLocaleByLanguage(language);
    }
}
