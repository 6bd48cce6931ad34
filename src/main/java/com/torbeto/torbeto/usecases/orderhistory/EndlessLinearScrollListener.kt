/*
 * Scroll listener for linear lists that asks subclasses to load more once the last visible row
 * comes near the end.
 */
package com.torbeto.torbeto.usecases.orderhistory

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

abstract class EndlessLinearScrollListener(
  private val layoutManager: LinearLayoutManager,
  private val visibleThreshold: Int
) : RecyclerView.OnScrollListener() {

  abstract fun onLoadMore(lastVisibleItemPosition: Int, view: RecyclerView?)

  override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
    val totalItemCount = layoutManager.itemCount
    val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
    // For example, with 20 items, last visible 15 and threshold 6, 21 > 20 fires; it fires again
    // on every later scroll while this holds.
    if (lastVisibleItem + visibleThreshold > totalItemCount) {
      onLoadMore(lastVisibleItem, rv)
    }
  }
}
