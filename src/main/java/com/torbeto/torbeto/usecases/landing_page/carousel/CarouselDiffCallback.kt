/*
 * DiffUtil calls these four methods to turn the change from oldList to newList into moves,
 * inserts, removes and updates for a RecyclerView adapter.
 */
package com.torbeto.torbeto.usecases.landing_page.carousel

import android.support.v7.util.DiffUtil

/**
 * Compares two carousel windows: items are the same when their ids match, and unchanged when equal.
 */
class CarouselDiffCallback(
    private val oldList: List<CarouselItem>,
    private val newList: List<CarouselItem>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].getId() == newList[newItemPosition].getId()

    /**
     * Called only for pairs already matched by id. In Kotlin, == means equals, so CarouselItem's
     * equals decides whether a row is rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
