/*
 * Shows a fixed list of products as RecyclerView rows: each row inflates the save-for-later
 * product layout into a SaveUnavailableItemsForLaterViewHolder, and binding hands the product at
 * that position to the holder's bind.
 */
package com.torbeto.torbeto.usecases.saveforlater

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.torbeto.torbeto.R
import com.torbeto.torbeto.models.Product

class SaveUnavailableItemsForLaterListAdapter(private val context: Context,
                                              private val products: List<Product>) : RecyclerView.Adapter<SaveUnavailableItemsForLaterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SaveUnavailableItemsForLaterViewHolder {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself, while parent
        // still supplies the layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.item_save_for_later_product, parent, false)
        return SaveUnavailableItemsForLaterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: SaveUnavailableItemsForLaterViewHolder, position: Int) {
        holder.bind(products[position])
    }
}
