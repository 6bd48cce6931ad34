/*
 * Binds each entry of the UI model's atpSlots list to a view holder inflated from a fixed item
 * layout. The count and the items are read from uiModel.atpSlots on every call, so the list's
 * current contents decide what is shown.
 */
package com.torbeto.torbeto.usecases.product_details

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.torbeto.torbeto.R
import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailAtpSlotViewHolder
import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailAtpSlotsUiModel

class ProductDetailsAtpSlotsListAdapter(private val context: Context, private val uiModel: ProductDetailAtpSlotsUiModel) : RecyclerView.Adapter<ProductDetailAtpSlotViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductDetailAtpSlotViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_layout_product_details_atp_slot_item, parent, false)
        return ProductDetailAtpSlotViewHolder(context, view)
    }

    override fun getItemCount(): Int = uiModel.atpSlots.size

    override fun onBindViewHolder(holder: ProductDetailAtpSlotViewHolder, position: Int) {
        holder?.let {
            // position is expected to lie in 0 until atpSlots.size, as reported by getItemCount.
            holder.bind(uiModel.atpSlots[position])
        }
    }
}
