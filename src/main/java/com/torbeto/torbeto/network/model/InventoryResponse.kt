/*
 * Holds one product's inventory figures, which Jackson reads from JSON (ignoring unknown fields
 * and omitting nulls on output) and which can be passed between Android components as a
 * Parcelable; getMaxAllowedQty derives a quantity ceiling from them.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.utils.Constants

import kotlinx.android.parcel.Parcelize

import kotlin.math.max
import kotlin.math.min

/**
 * In getMaxAllowedQty, once either figure is present a missing one counts as 0, and qtyAllotted
 * acts as a floor: stock 5, max sale 10, allotted 3 gives max(min(5,10),3)=5; stock null, max sale
 * 10, allotted 2 gives max(0,2)=2.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class InventoryResponse(@param:JsonProperty("qty_in_stock") @get:JsonProperty("qty_in_stock") val quantityInStock: Int?,
                             @param:JsonProperty("qty_in_carts") @get:JsonProperty("qty_in_carts") val quantityInCarts: Int?,
                             @param:JsonProperty("stock_status") @get:JsonProperty("stock_status") val stockStatus: Int?,
                             @param:JsonProperty("max_sale_qty") @get:JsonProperty("max_sale_qty") val maxSaleQuantity: Int?,
                             @param:JsonProperty("limited_stock_status") @get:JsonProperty("limited_stock_status") val limitedStockStatus: Int?,
                             @param:JsonProperty("next_available_date") @get:JsonProperty("next_available_date") val nextAvailableDate: String?,
                             @param:JsonProperty("available_slots") @get:JsonProperty("available_slots") val availableSlots: List<AvailableSlotResponse>?) : Parcelable {
    // Falls back to 24 when neither stock nor max sale quantity is known
    fun getMaxAllowedQty(qtyAllotted: Int): Int = if (quantityInStock == null && maxSaleQuantity == null) Constants.DEFAULT_PRODUCT_MAX_QTY else max(min(
            quantityInStock
                    ?: 0, maxSaleQuantity ?: 0), qtyAllotted)
}
