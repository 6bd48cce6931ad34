/*
 * Carousel entries expose a Long id, used to track and locate items.
 */
package com.torbeto.torbeto.usecases.landing_page.carousel

interface CarouselItem {
    fun getId(): Long
}
