/*
 * Supplies the rows of a popup menu from a list shared through the companion object that holds
 * only REMOVE, so getCount is 1. Each row is inflated once and then reused. On every call it is
 * set up as the remove entry: the delete icon and its container are shown, the checkbox and its
 * container are hidden, and the title comes from the enum's string resource.
 */
package com.torbeto.torbeto.usecases.saveforlater

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView

import com.torbeto.torbeto.R
import com.torbeto.rmcustomview.RMTextView

class SaveForLaterPopupMenuAdapter : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The visibility settings below run on every call, so a recycled row is reset each time it
        // is shown.
        val v = reuseViewIfPossible(convertView, parent)
        val menuItem = menuItems[position]
        // The when has only a REMOVE branch, so any other MenuType value would return the view
        // without configuring it.
        when (menuItem) {
            MenuType.REMOVE -> {
                val context = parent.context
                val deleteIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.delete)
                val icon = v.findViewById(R.id.icon) as ImageView
                icon.setImageDrawable(deleteIcon)

                val iconLayout = v.findViewById(R.id.iconLayout) as FrameLayout
                iconLayout.visibility = View.VISIBLE

                val checkBox = v.findViewById(R.id.checkbox) as CheckBox
                checkBox.visibility = View.GONE
                val checkboxLayout = v.findViewById(R.id.checkboxLayoutLayout) as FrameLayout
                checkboxLayout.visibility = View.GONE

                val title = v.findViewById(R.id.title) as RMTextView
                title.setText(menuItem.resourceId)
            }
        }
        return v
    }

    private fun reuseViewIfPossible(convertView: View?, parent: ViewGroup): View {
        return if (convertView != null) {
            convertView
        } else {
            val inflater = LayoutInflater.from(parent.context)
            // Passing false for attachToRoot lets the list add the row itself, while parent still
            // supplies the layout params.
            inflater.inflate(R.layout.my_list_popup_item, parent, false)
        }
    }

    override fun getCount() = menuItems.size

    override fun getItem(position: Int): Any = menuItems[position]

    /**
     * The position doubles as the id, which stays stable because the menu list never changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    enum class MenuType constructor(val resourceId: Int) {
        REMOVE(R.string.remove)
    }

    companion object {

        /**
         * Held in the companion, so all adapter instances share this one immutable list.
         */
        private val menuItems = listOf(MenuType.REMOVE)
    }
}
