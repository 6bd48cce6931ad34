/*
 * Base RecyclerView adapter that takes its item count and stable ids from a CarouselTransformer,
 * so subclasses only create and bind view holders.
 */
package com.torbeto.torbeto.usecases.landing_page.carousel

import android.support.v7.widget.RecyclerView

abstract class CarouselAdapter<vh : RecyclerView.ViewHolder, T : CarouselItem>(
    val displayWidthPx: Int,
    val carouselTransformer: CarouselTransformer<T>
) : RecyclerView.Adapter<vh>() {

    override fun getItemId(position: Int) = carouselTransformer.getItemId(position)

    override fun getItemCount() = carouselTransformer.getItemCount()
}
