/*
 * RecyclerView adapter that binds each unavailable product to a row. Each row shows the product's
 * title, its final formatted price, its weight or volume, and its first image loaded with Picasso.
 * The list is fixed when the adapter is built, and rows are inflated from item_layout_unavailable.
 */
package com.torbeto.torbeto.usecases.orderhistory

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torbeto.torbeto.R
import com.torbeto.torbeto.api.ApiConstants
import com.torbeto.torbeto.network.model.ProductResponse
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_layout_unavailable.view.*

class ReorderUnavailableItemsListAdapter(
        val context: Context,
        val unavailableItems: List<ProductResponse>) : RecyclerView.Adapter<ReorderUnavailableItemsListAdapter.ViewHolder>() {
    inner class ViewHolder(view: View)
        : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return unavailableItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_layout_unavailable, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = unavailableItems[position]
        holder.itemView.productName.text = item.title
        holder.itemView.productOriginalPrice.text = item.getFinalPrice().formattedValue
        holder.itemView.productSize.text = item.measure?.weightOrVolume

        item.images?.let {
            if (it.isNotEmpty()) {
                // Only the first image is shown, fetched from the URL that ApiConstants builds for
                // the product cell view.
                Picasso.with(context).load(ApiConstants.getImageUrl(it[0].name, ApiConstants.CurrentView.PRODUCT_CELL)).into(holder.itemView.imageView)
            } else {
                // Cancelling the pending load and clearing the drawable keeps a recycled row from
                // showing another product's image.
                Picasso.with(context).cancelRequest(holder.itemView.imageView)
                holder.itemView.imageView.setImageDrawable(null)
            }
        }
    }
}
