/*
 * Carries a fetched saved-for-later list, which is never null, along with an optional Volley
 * error.
 */
package com.torbeto.torbeto.events

import com.androidrm.volley.error.VolleyError
import com.torbeto.torbeto.models.ListCollectionItems

data class SaveForLaterListFetchedEvent(
    val list: ListCollectionItems,
    val error: VolleyError?
)
