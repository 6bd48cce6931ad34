/*
 * Toggles an expandable message between shown and hidden on a shared UI model and pushes each
 * change to the attached view. startPresentView must come first, because toggles and link clicks
 * do nothing while view or uiModel is null, and stopPresentView clears both.
 */
package com.torbeto.torbeto.usecases.product_details

import android.view.View.GONE
import android.view.View.VISIBLE

import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailAtpSlotsUiModel

class ProductDetailAtpSlotsPresenter : ProductDetailAtpSlotsContract.Presenter {

    override var view: ProductDetailAtpSlotsContract.View? = null
    override var uiModel: ProductDetailAtpSlotsUiModel? = null

    override fun startPresentView(view: ProductDetailAtpSlotsContract.View, uiModel: ProductDetailAtpSlotsUiModel) {
        this.uiModel = uiModel
        view.updateExpandedMessage(uiModel, false)
        this.view = view
    }

    override fun stopPresentView() {
        this.view = null
        this.uiModel = null
    }

    override fun onToggleClick() {
        uiModel?.let {
            // Any visibility other than VISIBLE, such as INVISIBLE, becomes VISIBLE. The rotation
            // below is derived from the new value, so this assignment must come first.
            it.expandedMessageVisibility = if (it.expandedMessageVisibility == VISIBLE) GONE else VISIBLE
            it.disclosureIconRotation = if (it.expandedMessageVisibility == VISIBLE) ProductDetailAtpSlotsUiModel.DisclosureIconRotation.Up
                                        else ProductDetailAtpSlotsUiModel.DisclosureIconRotation.Down
            view?.updateExpandedMessage(it, true)
        }
    }

    override fun onExpandedMessageLinkClick(url: String, title: String) {
        view?.openUrl(url, title)
    }
}
