/*
 * Holds a row view, the Item bound to it, and its title TextView, found once at construction.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer

import android.view.View
import android.widget.TextView
import com.appboy.ui.R
import com.xwray.groupie.Item

class NavStickyHeaderVh(val itemView: View) {
    /**
     * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var item: Item<*>
    val title: TextView = itemView.findViewById(R.id.title)
}
