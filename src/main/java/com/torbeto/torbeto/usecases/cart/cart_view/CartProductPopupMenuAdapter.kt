/*
 * Adapter for the popup menu on a cart product. It lists Remove and Save for later in the fixed
 * order of menuItems, and each row is a text view labelled from that item's string resource.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.torbeto.torbeto.R

class CartProductPopupMenuAdapter : BaseAdapter() {

    enum class MenuType (val resourceId: Int) {
        REMOVE (R.string.remove),
        SAVE_FOR_LATER (R.string.cartview_saved_for_later_save_for_later)
    }

    companion object {
        /**
         * The order here sets menu positions: 0 is REMOVE and 1 is SAVE_FOR_LATER.
         */
        val menuItems = listOf(MenuType.REMOVE, MenuType.SAVE_FOR_LATER)
    }

    override fun getItem(position: Int): MenuType {
        return menuItems[position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the id, since the list never changes.
        return position.toLong()
    }

    override fun getCount(): Int {
        return menuItems.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val menuItemType = menuItems.get(position)
        // The parent supplies the inflation context, so a null parent throws.
        val nonNullParent = parent ?: throw IllegalStateException("Parent Viewgroup should not be null.")
        // The cast assumes the item layout's root view is an AppCompatTextView.
        val menuItemText = reuseViewIfPossible(convertView, nonNullParent) as AppCompatTextView

        menuItemText.setText(menuItemType.resourceId)

        return menuItemText
    }

    /**
     * Reuse the given view, or inflate a new popup menu item
     */
    private fun reuseViewIfPossible(convertView: View?, parent: ViewGroup): View {
        return convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_layout_cart_list_item_popup_menu_item, parent, false)
    }
}
