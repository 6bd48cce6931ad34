/*
 * Rescales a Picasso-loaded bitmap to a fixed width and scales the height by the same factor.
 */
package com.torbeto.torbeto.usecases.landing_page.carousel

import android.graphics.Bitmap

import com.squareup.picasso.Transformation

class AspectRatioTransformation(val targetWidthPx: Int) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        // Example: a target of 1080 and a 540x270 source give 1080f / 540 * 270 = 540, which toInt
        // truncates to 540 px.
        val targetHeightPx = targetWidthPx.toFloat() / source.width * source.height
        val result = Bitmap.createScaledBitmap(source, targetWidthPx, targetHeightPx.toInt(), false)
        if (result != source) {
            // Same bitmap is returned if sizes are the same
            source.recycle()
        }
        return result
    }

    override fun key(): String {
        return "keepAspectRatio"
    }
}
