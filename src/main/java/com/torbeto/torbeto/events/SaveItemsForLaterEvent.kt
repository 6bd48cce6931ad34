/*
 * Carries the ids of items saved for later, an optional cart collection and an optional Volley
 * error.
 */
package com.torbeto.torbeto.events

import com.androidrm.volley.error.VolleyError
import com.torbeto.torbeto.models.CartCollectionItems

data class SaveItemsForLaterEvent(
    val itemIds: List<Long>,
    val cartItems: CartCollectionItems?,
    val error: VolleyError?
)
