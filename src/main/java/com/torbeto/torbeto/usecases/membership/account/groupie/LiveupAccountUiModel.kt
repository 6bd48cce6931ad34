/*
 * Bundles balances, savings, order count, image links, partner lists, plan details and display
 * flags into one immutable value, with equality and copy generated from every field.
 */
package com.torbeto.torbeto.usecases.membership.account.groupie

import com.torbeto.torbeto.models.MoneySg
import com.torbeto.torbeto.network.model.EndpointResponse

/**
 * Only planName may be null; every other field, including both partner lists and all text fields,
 * needs a non-null value at construction.
 */
data class LiveupAccountUiModel(
    val creditBalance: MoneySg,
    val savedInCredits: MoneySg,
    val savedInDiscounts: MoneySg,
    val ordersPlaced: Int,
    val logoImageLink: String,
    val backgroundImageLink: String,
    val hasPartnerLiveup: Boolean,
    val partnerNetflixList: List<EndpointResponse>,
    val partnerCitibankList: List<EndpointResponse>,
    val hasPartnerAll: Boolean,
    val planName: String?,
    val planPaymentAmount: MoneySg,
    val planPaymentDuration: String,
    val warningText: String,
    val showPromoText: Boolean,
    val hasNegativeButton: Boolean,
    val showNetflixClause: Boolean,
    val totalSavings: MoneySg,
    val savedInDeliveryFees: MoneySg,
    val isMaxCreditsEarned: Boolean,
    val creditsEarnedForMonth: String
)
