/*
 * Runs a looping carousel. The full list is kept, but the adapter sees only three items (previous,
 * current, next), and the window is re-centred on whichever item the snap helper settles on. As a
 * scroll listener it detects when exactly one item is visible, records that item's id, and posts a
 * rebuild of the window, which DiffUtil dispatches to the adapter. As a Runnable on a main-thread
 * Handler it smooth-scrolls to position 2 every interval while auto-scroll runs; a touch down
 * pauses it, and lifting or cancelling the touch restarts it. Call setupWithAdapter before update
 * or any scroll, because the dispatch dereferences the adapter with !!, and call
 * setupWithRecyclerView before run, because it sets the lateinit fields.
 */
package com.torbeto.torbeto.usecases.landing_page.carousel

import android.os.Handler
import android.os.Looper
import android.support.v4.view.GestureDetectorCompat
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent

import java.lang.ref.WeakReference

class CarouselTransformer<T : CarouselItem>(
    private val listener: Listener
) : RecyclerView.OnScrollListener(), Runnable {

    companion object {
        private const val DEFAULT_INTERVAL = 6000L
        /**
         * Means no item has been snapped to yet; unless an item really has id -1, the window then
         * starts centred on index 1.
         */
        private const val NO_ID = -1L
    }

    interface Listener {
        fun onBannerClick(adapterPosition: Int)
    }

    /**
     * Delay in milliseconds between auto-scroll steps; it is read on each post, so a change takes
     * effect from the next scheduled step.
     */
    var interval: Long = DEFAULT_INTERVAL

    /**
     * Stops repeated up or cancel events from queueing several overlapping timers through
     * startAutoScroll.
     */
    private var autoScrollRunning: Boolean = false

    /**
     * Posted callbacks keep this object reachable from the Handler, so the view is held weakly;
     * once the view is collected, run stops rescheduling itself.
     */
    private lateinit var recyclerViewWeakReference: WeakReference<RecyclerView>

    private lateinit var gestureDetector: GestureDetectorCompat

    private var adapter: RecyclerView.Adapter<*>? = null

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Id of the item that last filled the view alone; it decides which item sits in the middle of
     * the window.
     */
    private var currentSnappedToId = NO_ID
    private val fullItemList = mutableListOf<T>()
    /**
     * What the adapter shows: either empty or exactly three items, wrapping around the full list.
     */
    private val threeItemList: MutableList<T> = mutableListOf()
    private val snapHelper: LinearSnapHelper = LinearSnapHelper()

    private val onGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // Reports the position of the snapped item, not of the tapped one; if the snapped id is
        // not in the window (for example before any snap), nothing is reported and the tap is not
        // consumed.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            var result = false
            getAdapterPositionFromId(currentSnappedToId)?.let { adapterPosition ->
                listener.onBannerClick(adapterPosition)

                result = true
            }

            return result
        }

        override fun onDown(e: MotionEvent): Boolean {
            stopAutoScroll()
            return false
        }
    }

    fun setupWithAdapter(adapter: RecyclerView.Adapter<*>) {
        // Must run before the adapter is attached to a RecyclerView, because setHasStableIds
        // throws once observers are registered.
        adapter.setHasStableIds(true)
        this.adapter = adapter
    }

    fun setupWithRecyclerView(recyclerView: RecyclerView) {
        recyclerViewWeakReference = WeakReference(recyclerView)
        gestureDetector = GestureDetectorCompat(recyclerView.context, onGestureListener)

        // Removing first keeps a repeated setup on the same view from registering this listener
        // twice.
        recyclerView.removeOnScrollListener(this)
        recyclerView.addOnScrollListener(this)

        // The listener returns the detector's result, so scroll gestures still reach the
        // RecyclerView, while a single tap the detector consumes does not.
        recyclerView.setOnTouchListener { _, event ->
            when (event.action) {
                // Up and cancel both end a touch, so both resume the auto-scroll that onDown
                // paused.
                MotionEvent.ACTION_UP -> {
                    startAutoScroll()
                }
                MotionEvent.ACTION_CANCEL -> {
                    startAutoScroll()
                }
            }

            gestureDetector.onTouchEvent(event)
        }

        // Snapping lets a scroll settle with one item showing, which is the state onScrolled waits
        // for.
        snapHelper.attachToRecyclerView(recyclerView)

        startAutoScroll()
    }

    fun startAutoScroll() {
        if (!autoScrollRunning) {
            autoScrollRunning = true
            // The first step fires one interval later; after that, run reposts itself.
            handler.postDelayed(this, interval)
        }
    }

    fun stopAutoScroll() {
        autoScrollRunning = false
        // Removing callbacks also cancels the repost that run has queued, which ends the loop.
        handler.removeCallbacks(this)
    }

    override fun run() {
        recyclerViewWeakReference.get()?.let { recyclerView ->
            val layoutManager = recyclerView.layoutManager
            val shouldAutoScroll = threeItemList.isNotEmpty()
            if (layoutManager is LinearLayoutManager
                && shouldAutoScroll
            ) {
                val smoothScroller = LinearSmoothScroller(recyclerView.context)
                // Position 2 is always the next item in the window; once the scroll settles there,
                // onScrolled re-centres the window, so the next step can target 2 again.
                smoothScroller.targetPosition = 2
                layoutManager.startSmoothScroll(smoothScroller)
            }

            // Reposts even when nothing was scrolled, such as with an empty list, so scrolling
            // resumes without help once items arrive.
            handler.postDelayed(this, interval)
        }
    }

    /**
     * Searches only the window, so the result is 0 to 2, or null.
     */
    private fun getAdapterPositionFromId(id: Long): Int? {
        threeItemList.forEachIndexed { index, carouselItem ->
            if (carouselItem.getId() == id) {
                return index
            }
        }

        return null
    }

    /**
     * These adapter-facing accessors read the window, not the full list.
     */
    fun getItem(adapterPosition: Int) = threeItemList[adapterPosition]
    fun getItemId(adapterPosition: Int) = getItem(adapterPosition).getId()
    fun getItemCount() = threeItemList.size

    fun update(newItemList: List<T>) {
        // Fewer than three items would repeat entries in the window: two items [A, B] give [A, B,
        // A] and one item gives [A, A, A], which duplicates stable ids.
        if (newItemList.size in 1..2) {
            throw IllegalStateException("List must either be empty or has at least 3 items")
        }

        fullItemList.clear()
        fullItemList.addAll(newItemList)

        updateThreeItemListAndDispatch(newItemList)
    }

    private fun updateThreeItemListAndDispatch(itemList: List<T>) {
        // Falls back to index 1 when the snapped id is not in the list, as on the first load.
        val indexOfCurrentSnappedTo = findIndexById(itemList, currentSnappedToId) ?: 1

        val newThreeItemList = if (itemList.isEmpty()) {
            listOf()
        } else {
            // Example: five items and index 0 give positions [(0-1+5)%5, 5%5, 6%5] = [4, 0, 1];
            // adding the size keeps the left index non-negative, so the window wraps.
            listOf(
                itemList[(indexOfCurrentSnappedTo - 1 + itemList.size) % itemList.size],
                itemList[(indexOfCurrentSnappedTo + itemList.size) % itemList.size],
                itemList[(indexOfCurrentSnappedTo + 1 + itemList.size) % itemList.size]
            )
        }

        // The copy is taken before clearing, because the diff needs the old contents after
        // threeItemList is refilled.
        val oldThreeItemList = threeItemList.toList()
        threeItemList.clear()
        threeItemList.addAll(newThreeItemList)

        // Dispatch immediately, do not do async on non-main thread
        // Basically run this on whichever thread the caller is running on
        DiffUtil.calculateDiff(
            CarouselDiffCallback(
                oldThreeItemList,
                threeItemList
            )
        ).dispatchUpdatesTo(adapter!!)
    }

    private fun notifyCurrentSnappedToChange(newSnappedToId: Long) {
        currentSnappedToId = newSnappedToId
        // Posted rather than run inline, so the adapter changes after the current onScrolled
        // callback returns rather than during scroll dispatch.
        handler.post(object : Runnable {
            override fun run() {
                updateThreeItemListAndDispatch(fullItemList)
            }
        })
    }

    private fun findIndexById(items: List<CarouselItem>, itemId: Long): Int? {
        items.forEachIndexed { index, carouselItem ->
            if (carouselItem.getId() == itemId) {
                return index
            }
        }

        return null
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Any other layout manager throws on the first scroll callback.
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            // A snap counts only when the first and last visible positions match, meaning exactly
            // one item is on screen; mid-scroll, two items are visible and nothing happens.
            if (firstVisiblePosition != RecyclerView.NO_POSITION
                && firstVisiblePosition == layoutManager.findLastVisibleItemPosition()
            ) {
                val centerId =
                    recyclerView.adapter!!.getItemId(firstVisiblePosition)

                // After the rebuild, the centred item keeps its id at position 1, so later scroll
                // callbacks do not trigger another rebuild.
                if (centerId != currentSnappedToId) {
                    notifyCurrentSnappedToChange(centerId)
                }
            }
        } else {
            throw IllegalStateException("CarouselTransformer only work with LinearLayoutManager")
        }

    }
}
