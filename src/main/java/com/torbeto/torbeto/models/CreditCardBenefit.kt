package com.torbeto.torbeto.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so it can be passed in Intents and Bundles.
 */
@Parcelize
data class CreditCardBenefit(
        val name: String,
        // Value in percent, e.g. 2.5 means 2.5%
        val creditsInPercent: Double
) : Parcelable
