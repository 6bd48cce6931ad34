/*
 * Holds a delivery-fee quote, filled either by Jackson through the annotated constructor or by
 * hand through newInstance reading an android.util.JsonReader, and passed between Android
 * components as a Parcelable. The raw amounts stay private as nullable Doubles; callers read them
 * as MoneySg through lazy properties that fall back to MoneySg.noValue() when a value is null. The
 * discount description string is mapped to a DiscountDescription enum on each read.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import android.util.JsonReader
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.MoneySg
import kotlinx.android.parcel.Parcelize

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class DeliveryFeeResponse(
    @JsonProperty("discount_descr")
    @get:JsonProperty("discount_descr")
    val discountDescription: String? = null,
    @JsonProperty("discount") private val discount: Double? = null,
    @JsonProperty("total") private val total: Double? = null,
    @JsonProperty("sub_total") private val subTotal: Double? = null,
    @JsonProperty("dollars_to_free_delivery") private val dollarsToFreeDelivery: Double? = null,
    @JsonProperty("minimum_order_value_for_free_delivery") private val minimumOrderValueForFreeDelivery: Double? = null
) : Parcelable {

    /**
     * Set once at construction; a null total gives false, and only an exact 0.0 counts as free.
     */
    val isFree = total == 0.0

    /**
     * Built on first access and then reused; the other Money properties below follow the same
     * pattern.
     */
    val discountMoney: MoneySg by lazy {
        if (discount != null)
            MoneySg(discount)
        else
            MoneySg.noValue()
    }

    val totalMoney: MoneySg by lazy {
        if (total != null)
            MoneySg(total)
        else
            MoneySg.noValue()
    }

    val subTotalMoney: MoneySg by lazy {
        if (subTotal != null)
            MoneySg(subTotal)
        else
            MoneySg.noValue()
    }

    val dollarsToFreeDeliveryMoney: MoneySg by lazy {
        if (dollarsToFreeDelivery != null)
            MoneySg(dollarsToFreeDelivery)
        else
            MoneySg.noValue()
    }

    val minimumOrderValueForFreeDeliveryMoney: MoneySg by lazy {
        if (minimumOrderValueForFreeDelivery != null)
            MoneySg(minimumOrderValueForFreeDelivery)
        else
            MoneySg.noValue()
    }

    /**
     * Not cached, so the enum lookup runs on every read; a null or unrecognised string gives null.
     */
    val discountDescriptionType: DiscountDescription?
        get() = DiscountDescription.toEnum(discountDescription)

    enum class DiscountDescription(val value: String) {
        NewCustomer("NEW_CUSTOMER"),

        MinimumOrderValue("MIN_ORDER_VAL"),

        Liveup("LIVE_UP");

        companion object {
            @JvmStatic
            fun toEnum(value: String?): DiscountDescription? {
                // Matching is exact and case-sensitive, so "new_customer" falls through to null.
                when {
                    value == NewCustomer.value -> return NewCustomer
                    value == MinimumOrderValue.value -> return MinimumOrderValue
                    value == Liveup.value -> return Liveup
                }
                return null
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(reader: JsonReader): DeliveryFeeResponse? {
            try {
                var discountDescription: String? = null
                // Unlike the Jackson path, missing amounts here become 0.00 rather than null, so a
                // body without "total" yields isFree true and totalMoney of MoneySg(0.0) instead
                // of noValue.
                var discount = 0.00
                var total = 0.00
                var subTotal = 0.00
                var dollarsToFreeDelivery = 0.00
                var minimumOrderValueForFreeDelivery = 0.00

                // No beginObject or endObject is called, so the caller must position the reader
                // inside the object and close it afterwards.
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "discount_descr" -> discountDescription = reader.nextString()
                        "discount" -> discount = reader.nextDouble()
                        "total" -> total = reader.nextDouble()
                        "sub_total" -> subTotal = reader.nextDouble()
                        "dollars_to_free_delivery" -> dollarsToFreeDelivery = reader.nextDouble()
                        "minimum_order_value_for_free_delivery" -> minimumOrderValueForFreeDelivery =
                            reader.nextDouble()
                        else -> reader.skipValue()
                    }
                }

                return DeliveryFeeResponse(
                    discountDescription,
                    discount,
                    total,
                    subTotal,
                    dollarsToFreeDelivery,
                    minimumOrderValueForFreeDelivery
                )
            } catch (e: Exception) {
                // Any read error is printed and null is returned, leaving the reader wherever it
                // failed.
                e.printStackTrace()
            }
            return null
        }
    }
}
