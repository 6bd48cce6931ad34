/*
 * Carousel entry with an id, an image string and an optional destination URL.
 */
package com.torbeto.torbeto.usecases.landing_page.carousel

data class ExploreCarouselItem(
    private val id: Long,
    val image: String,
    val destinationUrl: String?
) : CarouselItem {
    override fun getId() = id
}
