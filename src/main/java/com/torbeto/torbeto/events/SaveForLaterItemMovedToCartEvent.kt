/*
 * Carries the id, optional list position and optional Volley error of an item moved to the cart.
 */
package com.torbeto.torbeto.events

import com.androidrm.volley.error.VolleyError

data class SaveForLaterItemMovedToCartEvent(
    val itemId: Long,
    val position: Int?,
    val error: VolleyError?
)
