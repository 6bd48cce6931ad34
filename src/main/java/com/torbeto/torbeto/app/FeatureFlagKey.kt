/*
 * Resolves remote config key names into their form for the current build.
 */
package com.torbeto.torbeto.app

class FeatureFlagKey {
    companion object {
        const val PREFIX_ALPHA = "alpha_"

        const val KEY_ANDROID_ORDER_AMEND_MIN_VERSION_CODE = "ANDROID_ORDER_AMEND_MIN_VERSION_CODE"

        /**
         * Builds that are not beta read the alpha_ variant of the key.
         */
        @JvmStatic fun getKey(rawKey: String) = if (!TorbetoApp.isBeta()) PREFIX_ALPHA + rawKey else rawKey
    }
}
