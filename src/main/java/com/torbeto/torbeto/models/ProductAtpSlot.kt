/*
 * Parcelable holder pairing an availability string with a date string, both defaulting to empty.
 */
package com.torbeto.torbeto.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductAtpSlot(
    val available: String = "",
    val date: String = ""
) : Parcelable {
    companion object
}
