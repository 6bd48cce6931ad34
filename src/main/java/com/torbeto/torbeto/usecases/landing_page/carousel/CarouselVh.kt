/*
 * View holder for one carousel banner. It reports the image view's first measured height that is
 * not zero back to its listener, and it loads the item's image with Picasso, scaled to the display
 * width, over a placeholder of the given height.
 */
package com.torbeto.torbeto.usecases.landing_page.carousel

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import com.torbeto.torbeto.R
import com.squareup.picasso.Picasso

class CarouselVh(itemView: View, private val listener: Listener) :
    RecyclerView.ViewHolder(itemView) {
    interface Listener {
        fun onCarouselBannerAfterMeasured(heightPx: Int)
    }

    val imageView = itemView.findViewById<ImageView>(R.id.imageView)

    init {
        imageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (imageView.measuredHeight > 0
                    && imageView.measuredWidth > 0
                ) {
                    // Removed on the first layout that has a real size, so each holder reports
                    // only once; layouts with zero width or height keep waiting.
                    imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    listener.onCarouselBannerAfterMeasured(imageView.measuredHeight)
                }
            }
        })
    }

    fun bind(item: ExploreCarouselItem, displayWidthPx: Int, heightPx: Int) {
        // A blank image string skips the request entirely, so no placeholder is set either.
        if (item.image.isNotBlank()) {
            Picasso
                .with(imageView.context)
                .load(item.image)
                .carouselPlaceholder(heightPx, imageView.context)
                .transform(AspectRatioTransformation(displayWidthPx))
                .into(imageView)
        }
    }
}
