/*
 * Wraps a Groupie adapter that holds a single LiveupAccountSection. It passes UI model updates
 * down to that section and relays the section's unsubscribe and partner clicks up to the caller's
 * Listener.
 */
package com.torbeto.torbeto.usecases.membership.account.groupie

import android.content.Context

import com.torbeto.torbeto.network.model.EndpointResponse
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder

class AdapterWrapper(private val listener: Listener) : LiveupAccountSection.Listener {

    val adapter = GroupAdapter<ViewHolder>()

    private val group = LiveupAccountSection(this)

    /**
     * The section is added once, at construction, so later update calls change its rows without
     * adding it to the adapter again.
     */
    init {
        adapter.add(group)
    }

    fun update(context: Context, uiModel: LiveupAccountUiModel) {
        group.update(context, uiModel)
    }

    override fun onUnsubscribeButtonClick() {
        listener.onUnsubscribeButtonClick()
    }

    override fun onPartnerClick(partnerKey: String, endpoint: EndpointResponse?) {
        listener.onPartnerClick(partnerKey, endpoint)
    }

    interface Listener {
        fun onUnsubscribeButtonClick()
        fun onPartnerClick(partnerKey: String, endpoint: EndpointResponse?)
    }
}
