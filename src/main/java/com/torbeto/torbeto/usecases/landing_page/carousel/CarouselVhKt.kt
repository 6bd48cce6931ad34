/*
 * Sets a transparent placeholder bitmap, 1 px wide and minimumHeightPx tall, on a Picasso request;
 * a height of zero or less returns the request unchanged.
 */
package com.torbeto.torbeto.usecases.landing_page.carousel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat

import com.torbeto.torbeto.R
import com.squareup.picasso.RequestCreator

internal fun RequestCreator.carouselPlaceholder(minimumHeightPx: Int, context: Context): RequestCreator {
    return if (minimumHeightPx > 0) {
        val placeHolderBitmap = Bitmap.createBitmap(
            1,
            minimumHeightPx,
            Bitmap.Config.ARGB_8888
        )
        // Fills every pixel with the value of the R.color.transparent resource.
        placeHolderBitmap.eraseColor(ContextCompat.getColor(context, R.color.transparent))
        placeholder(
            BitmapDrawable(
                context.resources,
                placeHolderBitmap
            )
        )
    } else {
        this
    }
}
