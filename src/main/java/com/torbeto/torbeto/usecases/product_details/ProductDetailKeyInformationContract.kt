/*
 * Declares the view and presenter for a product's key-information block. The presenter fills a UI
 * model from a Product, and the view redraws the root, shelf-life message, expanded message and
 * frozen label from that model.
 */
package com.torbeto.torbeto.usecases.product_details

import android.content.Context

import com.torbeto.torbeto.models.Product
import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailKeyInformationUiModel

interface ProductDetailKeyInformationContract {

    interface View {

        fun updateRootView(uiModel: ProductDetailKeyInformationUiModel)
        fun updateShelfLifeMessage(uiModel: ProductDetailKeyInformationUiModel)
        fun updateShelfLifeExpandMessage(uiModel: ProductDetailKeyInformationUiModel, animated: Boolean)
        fun updateFrozenLabel(uiModel: ProductDetailKeyInformationUiModel)
        fun openUrl(url: String, title: String)
    }

    interface Presenter {

        val uiModel: ProductDetailKeyInformationUiModel

        fun startPresentView(view: ProductDetailKeyInformationContract.View)
        fun stopPresentView()
        fun setViewId(viewId: Long)
        fun setProduct(product: Product): ProductDetailKeyInformationUiModel
        /**
         * Opening and closing are separate calls rather than one toggle, so the caller names the
         * state it wants instead of relying on the current one.
         */
        fun onToggleExpandedMessageOpen()
        fun onToggleExpandedMessageClose()
        fun onExpandedMessageLinkClick(url: String, title: String, activity: Context)
    }
}
