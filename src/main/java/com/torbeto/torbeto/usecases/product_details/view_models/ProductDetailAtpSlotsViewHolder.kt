/*
 * Shows an item's slot list and a message that expands and collapses, with the presenter deciding
 * its state. bind clears hasBindedView, hands the item to the presenter, installs the slot adapter
 * and then sets the flag. A call to updateExpandedMessage while the flag is false also sets the
 * click listeners and the message text. Later calls change only visibility and icon rotation.
 * onUnbind removes the listeners and stops the presenter.
 */
package com.torbeto.torbeto.usecases.product_details.view_models

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.torbeto.torbeto.R
import com.torbeto.torbeto.extensions.setTitleClickableOverride
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder
import com.torbeto.torbeto.usecases.main_activity.UrlLinkClickListener
import com.torbeto.torbeto.usecases.product_details.ProductDetailAtpSlotsContract
import com.torbeto.torbeto.usecases.product_details.ProductDetailAtpSlotsPresenter
import com.torbeto.torbeto.usecases.product_details.ProductDetailsAtpSlotsListAdapter
import com.torbeto.rmcustomview.RMTextView

class ProductDetailAtpSlotsViewHolder(
    private val view: View,
    private val presenter: ProductDetailAtpSlotsPresenter,
    private val urlLinkClickListener: UrlLinkClickListener
): AnyItemViewHolder<ProductDetailAtpSlotsUiModel>(view), ProductDetailAtpSlotsContract.View {
    /**
     * False only from the start of bind to its end, and again after onUnbind.
     */
    private var hasBindedView = false

    override fun bind(item: ProductDetailAtpSlotsUiModel) {
        // Cleared before startPresentView so that a presenter callback made during it also runs
        // the one-time setup.
        hasBindedView = false
        presenter.startPresentView(this, item)
        // Bind list of slots section
        view.findViewById<RecyclerView>(R.id.slots).adapter = ProductDetailsAtpSlotsListAdapter(view.context, item)
        hasBindedView = true
    }

    override fun onUnbind() {
        hasBindedView = false
        // Listeners are removed so a reused view cannot reach the presenter after stopPresentView.
        view.findViewById<ImageView>(R.id.disclosureImage).setOnClickListener(null)
        view.findViewById<RMTextView>(R.id.title).setOnClickListener(null)
        presenter.stopPresentView()
        super.onUnbind()
    }

    override fun updateExpandedMessage(uiModel: ProductDetailAtpSlotsUiModel, animated: Boolean) {
        view.findViewById<RMTextView>(R.id.expandedMessage).run {
            visibility = uiModel.expandedMessageVisibility
            // Rebuilding the listeners and linked text is needed only while binding. A toggle
            // afterwards changes just visibility and rotation.
            if (!hasBindedView) {
                view.findViewById<ImageView>(R.id.disclosureImage).setOnClickListener { presenter.onToggleClick() }
                view.findViewById<RMTextView>(R.id.title).setOnClickListener { presenter.onToggleClick() }

                val expandedMessageText =
                        view.context.getString(uiModel.expandedMessageType.resourceId)
                val color = ContextCompat.getColor(view.context, R.color.baseOne)

                this.setTitleClickableOverride(
                        expandedMessageText,
                        false,
                        color) { url, title -> presenter.onExpandedMessageLinkClick(url, title)}
            }
        }

        // An animated call rotates the icon over time. Otherwise the angle is set at once, as when
        // first binding.
        if (animated) {
            view.findViewById<ImageView>(R.id.disclosureImage).animate().rotation(uiModel.disclosureIconRotation.angle).start()
        } else {
            view.findViewById<ImageView>(R.id.disclosureImage).rotation = uiModel.disclosureIconRotation.angle
        }
    }

    /**
     * Link clicks go to the presenter, and it may pass them on here to the activity listener.
     */
    override fun openUrl(url: String, title: String) {
        urlLinkClickListener.onUrlLinkClick(url, title)
    }

}
