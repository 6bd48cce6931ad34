/*
 * Decides feature switches by comparing remote config values with the running app's version code.
 */
package com.torbeto.torbeto.app

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Feature flag for RM
 *
 */
class FeatureFlag (
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val currentVersionCode: Int
) {
    /**
     * True when the current version is at least the remote minimum; for example, 120 against 115
     * gives true.
     */
    val androidOrderAmendEnabled: Boolean
        get() = currentVersionCode >= firebaseRemoteConfig.getLong(FeatureFlagKey.getKey(FeatureFlagKey.KEY_ANDROID_ORDER_AMEND_MIN_VERSION_CODE))
}
