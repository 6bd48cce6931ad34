/*
 * Carousel adapter that inflates banner holders, binds each one to its window item from the
 * transformer, and keeps the tallest measured banner height to use as the placeholder height in
 * later binds.
 */
package com.torbeto.torbeto.usecases.landing_page.carousel

import android.view.LayoutInflater
import android.view.ViewGroup

import com.torbeto.torbeto.R

import kotlin.math.max

class ExploreCarouselAdapter(displayWidthPx: Int, carouselTransformer: CarouselTransformer<ExploreCarouselItem>) :
    CarouselAdapter<CarouselVh, ExploreCarouselItem>(displayWidthPx, carouselTransformer),
    CarouselVh.Listener {

    /**
     * Starts at 0, so binds before any holder is measured get no placeholder; the value can only
     * grow.
     */
    private var minimumHeight = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselVh {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_carousel_viewholder, parent, false)
        return CarouselVh(
            view,
            this
        )
    }

    override fun onBindViewHolder(holder: CarouselVh, position: Int) {
        holder.bind(
            carouselTransformer.getItem(position),
            displayWidthPx,
            minimumHeight
        )
    }

    override fun onCarouselBannerAfterMeasured(heightPx: Int) {
        minimumHeight = max(minimumHeight, heightPx)
    }
}
