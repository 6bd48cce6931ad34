/*
 * Renders each item of the presenter's saved-for-later list as a product row. Each view holder
 * gets the presenter, so row actions can reach it. Every bind also decides whether the
 * move-to-cart button is shown.
 */
package com.torbeto.torbeto.usecases.saveforlater

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torbeto.torbeto.R
import com.torbeto.torbeto.models.ListCollectionItems
import com.torbeto.torbeto.models.Product
import com.torbeto.torbeto.ui.views.buttons.ProductGridButton
import com.torbeto.torbeto.utils.AppUtils

import kotlinx.android.synthetic.main.item_layout_mylist_single.view.*

class SaveForLaterListAdapter(
        private val context: Context,
        private val presenter: SaveForLaterListPresenter)
    : RecyclerView.Adapter<SaveForLaterProductViewHolder>() {

    // Captured once at construction. If the data source later holds a different list object, this
    // adapter keeps showing the old one.
    private var list: ListCollectionItems = presenter.dataSource.list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SaveForLaterProductViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_save_for_later_product, parent, false)

        return SaveForLaterProductViewHolder(view, presenter)
    }

    override fun onBindViewHolder(holder: SaveForLaterProductViewHolder, position: Int) {
        // Every item is cast to Product, so any other item type in the list throws
        // ClassCastException here.
        val product = list.items[position] as Product
        holder.run {
            bind(product)
            itemView.button.run {
                // Checked on every bind, so a row bound after the migration state changes reflects
                // the new state.
                if (AppUtils.isMigrationUnderWay()) {
                    // Hide the Move to Cart button while a migration is under way
                    visibility = View.GONE
                } else {
                    showButton(ProductGridButton.ButtonType.BUTTON_MOVE_TO_CART)
                }
            }
        }
    }

    // Reads the same captured list, which keeps the count and positions consistent with
    // onBindViewHolder.
    override fun getItemCount(): Int = list.items.size
}
