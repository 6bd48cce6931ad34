/*
 * Holds the state of the whole availability section: its visibility, the per-day slot models, the
 * disclosure icon angle and which expanded message applies. update clears everything through reset
 * and then rebuilds it from a product, so the section comes back collapsed after each update.
 */
package com.torbeto.torbeto.usecases.product_details.view_models

import android.view.View
import com.torbeto.torbeto.R
import com.torbeto.torbeto.models.Product
import com.torbeto.torbeto.models.UniqueModel
import com.torbeto.torbeto.utils.DateFormatter

data class ProductDetailAtpSlotsUiModel @JvmOverloads constructor(
      val viewId: Long,
      var rootViewVisibility: Int = View.GONE,
      var atpSlots: ArrayList<ProductDetailAtpSlotUiModel> = ArrayList(),
      var disclosureIconRotation: DisclosureIconRotation = DisclosureIconRotation.Down,
      var expandedMessageVisibility: Int = View.GONE,
      var expandedMessageType: ExpandedMessageType = ExpandedMessageType.None) : UniqueModel {

    override fun getId(): Long = viewId

    enum class ExpandedMessageType(val resourceId: Int) {
        None(0),
        MarkplaceSeller(R.string.product_details_atp_slots_expanded_message_marketplace_seller),
        NonMarkplaceSeller(R.string.product_details_atp_slots_expanded_message_non_marketplace_seller)
    }

    enum class DisclosureIconRotation(val angle: Float) {
        Down(0.0f),
        Up(180.0f)
    }

    fun update(product: Product, dateFormatter: DateFormatter) {
        // Without this, each call would append to the slots from the previous call and keep any
        // expanded state. A data class copy shares this same list.
        reset()
        rootViewVisibility = if (product.shouldShowAtpSlots()) { View.VISIBLE } else { View.GONE }
        // Passing i lets the first slot mark itself as today.
        product.atpSlots.forEachIndexed { i, slotData ->
            val atpSlot = ProductDetailAtpSlotUiModel()
            atpSlot.update(i, slotData, dateFormatter)
            atpSlots.add(atpSlot)
        }
        // A product with a store gets the marketplace seller message, and any other product gets
        // the non-marketplace one.
        expandedMessageType = when(product.hasStore()) {
            true -> ExpandedMessageType.MarkplaceSeller
            else -> ExpandedMessageType.NonMarkplaceSeller
        }
    }

    private fun reset() {
        rootViewVisibility = View.GONE
        atpSlots.clear()
        disclosureIconRotation = DisclosureIconRotation.Down
        expandedMessageVisibility = View.GONE
        expandedMessageType = ExpandedMessageType.None
    }
}
