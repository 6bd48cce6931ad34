/*
 * Defines the view and presenter roles for an expandable message: the presenter holds the UI model
 * and the view callback, and the view renders changes to the model and opens links.
 */
package com.torbeto.torbeto.usecases.product_details

import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailAtpSlotsUiModel

interface ProductDetailAtpSlotsContract {

    interface View {

        fun updateExpandedMessage(uiModel: ProductDetailAtpSlotsUiModel, animated: Boolean)
        fun openUrl(url: String, title: String)
    }

    interface Presenter {

        var view: View?
        var uiModel: ProductDetailAtpSlotsUiModel?

        fun startPresentView(view: View, uiModel: ProductDetailAtpSlotsUiModel)
        fun stopPresentView()
        fun onToggleClick()
        fun onExpandedMessageLinkClick(url: String, title: String)

    }
}
