/*
 * Reads the app configuration from a raw JSON resource with Jackson and publishes it on an Otto
 * bus. loadConfig may run only once per instance. It parses the file, stores the list, and then
 * registers this object as a producer, so current and later subscribers to AppConfigLoaded receive
 * it.
 */
package com.torbeto.torbeto.config;

import android.content.res.Resources;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.config.deserializers.LocaleDeserializer;
import com.torbeto.torbeto.config.models.AppConfigList;
import com.torbeto.torbeto.events.AppConfigLoaded;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class AppConfigListProvider {
    private final ObjectMapper mObjectMapper;
    private final Bus mBus;
    private AppConfigList mConfigList;

    public AppConfigListProvider(Bus bus) {
        mObjectMapper = new ObjectMapper();
        mBus = bus;
        configureJsonMapper();
    }

    private void configureJsonMapper() {
        // Unknown JSON fields are skipped instead of causing a failure, so the config file may
        // carry extra keys.
        mObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        // Locale fields in the config are read through LocaleDeserializer, registered in its own
        // module.
        SimpleModule simpleModule = new SimpleModule("LocaleModule", new Version(1, 0, 0, "", null, null));
        simpleModule.addDeserializer(Locale.class, new LocaleDeserializer());

        mObjectMapper.registerModule(simpleModule);
    }

    public void loadConfig(Resources resources) {
        // The order matters: the guard reads the field before it is filled, and registration comes
        // last so the producer never wraps a null list.
        checkConfigLoadedOnlyOnce();
        loadConfigFromResources(resources);
        propagateConfigList();
    }

    private void checkConfigLoadedOnlyOnce() {
        if (mConfigList != null) {
            throw new IllegalStateException("Config already loaded");
        }
    }

    private void loadConfigFromResources(Resources resources) {
        try {
            InputStream inputStream = resources.openRawResource(R.raw.app_config);
            mConfigList = mObjectMapper.readValue(inputStream, AppConfigList.class);
        } catch (IOException e) {
            // A read or parse error becomes an unchecked failure, and mConfigList stays null.
            throw new IllegalStateException("Cannot load app config", e);
        }
    }

    private void propagateConfigList() {
        // Otto calls the @Produce method when this object registers, for subscribers that already
        // exist, and again whenever a later subscriber registers.
        mBus.register(this);
    }

    @Produce
    public AppConfigLoaded getAppConfigList() {
        return new AppConfigLoaded(mConfigList);
    }
}
