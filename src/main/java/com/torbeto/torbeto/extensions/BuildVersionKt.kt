/*
 * Reports whether the device runs Jelly Bean (API 16) or newer.
 */
package com.torbeto.torbeto.extensions

import android.os.Build

fun isBuildVersionMinimumJellyBean(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
}
