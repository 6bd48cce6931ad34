/*
 * Sets an ImageView's image alpha, falling back to whole-view alpha before Jelly Bean.
 */
package com.torbeto.torbeto.extensions

import android.widget.ImageView

fun ImageView.setImageAlphaCompat(alpha: Int) {
    if (isBuildVersionMinimumJellyBean()) {
        this.imageAlpha = alpha
    } else {
        // Scales 0–255 down to 0–1, so 128 becomes about 0.502.
        this.alpha = alpha / 255F
    }
}
