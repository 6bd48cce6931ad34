/*
 * Builds the app's Dagger bindings for feature flags: a single Firebase Remote Config instance,
 * configured and given local defaults, and a FeatureFlag that combines it with the version code
 * passed to the module's constructor. Developer mode is enabled only when TorbetoApp.isBeta()
 * returns false.
 */
package com.torbeto.torbeto.app.di

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.torbeto.torbeto.app.FeatureFlag
import com.torbeto.torbeto.app.FeatureFlagKey
import com.torbeto.torbeto.app.TorbetoApp

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class FeatureFlagModule(val versionCode: Int) {
    @Provides @Singleton
    fun providesFirebaseRemoteConfig(): FirebaseRemoteConfig {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(!TorbetoApp.isBeta())
                .build()
        remoteConfig.setConfigSettings(configSettings)
        // Defaults are set before the instance is handed out, so reads before any fetch already
        // return these values.
        remoteConfig.setDefaults(providesDefaultRemoteConfig())
        return remoteConfig
    }

    @Provides @Singleton
    fun providesFeatureFlag(firebaseRemoteConfig: FirebaseRemoteConfig) = FeatureFlag(firebaseRemoteConfig, versionCode)

    private fun providesDefaultRemoteConfig(): Map<String, Any> {
        val map: MutableMap<String, Any> = mutableMapOf()
        // Int.MAX_VALUE as the minimum version code is higher than any Int version code, so it
        // cannot be exceeded until a remote value replaces it.
        map[FeatureFlagKey.getKey("ANDROID_ORDER_AMEND_MIN_VERSION_CODE")] = Int.MAX_VALUE
        return map
    }
}
