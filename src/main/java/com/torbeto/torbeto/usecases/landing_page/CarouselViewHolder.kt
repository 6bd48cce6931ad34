/*
 * Landing-page row that holds a horizontal image carousel. On creation it wires a
 * CarouselTransformer to a carousel adapter and to the recycler view. On bind it turns the zones
 * response into carousel items, rotates them and hands them to the transformer. Banner taps come
 * back from the transformer through onBannerClick, which looks the item up in the transformer and
 * passes its destination URL to the listener.
 */
package com.torbeto.torbeto.usecases.landing_page

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.torbeto.torbeto.R
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder
import com.torbeto.torbeto.usecases.landing_page.carousel.CarouselTransformer
import com.torbeto.torbeto.usecases.landing_page.carousel.ExploreCarouselAdapter
import com.torbeto.torbeto.usecases.landing_page.carousel.ExploreCarouselItem
import com.torbeto.torbeto.utils.AppUtils

class CarouselViewHolder(itemView: View, private val listener: Listener) : AnyItemViewHolder<CarouselUniqueModelWrapper>(itemView), CarouselTransformer.Listener {
    private val carouselTransformer = CarouselTransformer<ExploreCarouselItem>(this)
    private val carouselRv: RecyclerView = itemView.findViewById(R.id.carousel)
    private val displayWidth: Int
    private val adapter: ExploreCarouselAdapter
    private val layoutManager: LinearLayoutManager

    init {
        // Screen width from the app-wide utility, passed to the adapter.
        displayWidth = AppUtils.getInstance(carouselRv.context.applicationContext).displayWidth
        adapter = ExploreCarouselAdapter(displayWidth, carouselTransformer)
        carouselTransformer.setupWithAdapter(adapter)
        carouselTransformer.setupWithRecyclerView(carouselRv)
        layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        carouselRv.layoutManager = layoutManager
        carouselRv.adapter = adapter
    }

    override fun bind(item: CarouselUniqueModelWrapper) {
        // Each zone becomes an item with its image URL and destination. Ids are indexes in the
        // zone map's iteration order and are set before the rotation below, so C keeps id 2.
        val items: List<ExploreCarouselItem> = item.zonesResponse.zoneMap.map { it.value.image.url to it.value.image.destinationUrl }
                .mapIndexed { i, pair ->
                    ExploreCarouselItem(
                            id = i.toLong(),
                            image = pair.first,
                            destinationUrl = pair.second
                    )
                }

        // Move the last item to the front and start on the original first item
        val carouselItems = items.takeLast(1).toMutableList()
        // With items A, B, C the list becomes C, A, B, so position 1 shows A. An empty zone map
        // gives an empty list.
        carouselItems.addAll(items.dropLast(1))

        carouselTransformer.update(carouselItems)
        layoutManager.scrollToPosition(1)
    }

    override fun onBannerClick(adapterPosition: Int) {
        val carouselItem = carouselTransformer.getItem(adapterPosition)
        val destinationUrl = carouselItem.destinationUrl
        // A null destination makes the tap do nothing.
        if (destinationUrl != null) {
            listener.onCarouselBannerClick(destinationUrl)
        }
    }

    /**
     * Receives the destination URL of a tapped banner that has one.
     */
    interface Listener {
        fun onCarouselBannerClick(destinationUrl: String)
    }
}
