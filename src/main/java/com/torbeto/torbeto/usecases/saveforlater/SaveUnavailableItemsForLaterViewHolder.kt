/*
 * Fills one save-for-later row from a Product. A ProductListItemUiModel is updated from the
 * product and decides what is visible, the image alpha, which corner label to show and the
 * membership discount text; bind then copies these into the row's views. The action button and
 * overflow icon are always hidden. Because rows are recycled, bind sets each visibility on every
 * call before deciding what to fill.
 */
package com.torbeto.torbeto.usecases.saveforlater

import android.content.Context
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.view.View
import android.widget.ImageView

import com.torbeto.torbeto.R
import com.torbeto.torbeto.api.ApiConstants
import com.torbeto.torbeto.models.Product
import com.torbeto.torbeto.models.Promo
import com.torbeto.torbeto.ui.views.buttons.ProductGridButton
import com.torbeto.torbeto.usecases.browsing.ProductListItemUiModel
import com.torbeto.torbeto.usecases.browsing.product_detail_utils.ProductPriceSavingsFormatter
import com.torbeto.torbeto.usecases.browsing.product_detail_utils.ProductPricingFormatter
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.rmcustomview.RMTextView
import com.squareup.picasso.Picasso

class SaveUnavailableItemsForLaterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {

        /**
         * Full opacity on the 0..255 image alpha scale; setImageAlpha divides by it to get the
         * 0..1 view alpha on older platforms.
         */
        private const val AVAILABLE_IMAGE_ALPHA: Int = 255
    }

    /**
     * One model per holder, reused and updated from each bound product.
     */
    private val uiModel = ProductListItemUiModel()

    fun bind(product: Product) {
        uiModel.update(product)
        itemView.findViewById<ProductGridButton>(R.id.button).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.more).visibility = View.GONE
        // The visibility taken from the model is read back below, so the image is only loaded and
        // dimmed when the model shows it.
        itemView.findViewById<ImageView>(R.id.imageView).visibility = uiModel.productImageVisibility

        if (itemView.findViewById<ImageView>(R.id.imageView).visibility == View.VISIBLE) {
            Picasso.with(itemView.context)
                    .load(ApiConstants.getImageUrl(getProductImageUrlForDisplay(product), ApiConstants.CurrentView.PRODUCT_CELL))
                    .into(itemView.findViewById<ImageView>(R.id.imageView))
            setImageAlpha(uiModel.productImageAlpha)
        }

        itemView.findViewById<RMTextView>(R.id.productPrice).text = getFormattedPriceStringForDisplay(product, itemView.context)
        itemView.findViewById<RMTextView>(R.id.productName).text = product.getTitle()
        itemView.findViewById<RMTextView>(R.id.productSize).text = product.getWeightVolume()

        itemView.findViewById<RMTextView>(R.id.productLabel).visibility = uiModel.productImageLabelVisibility
        if (itemView.findViewById<RMTextView>(R.id.productLabel).visibility == View.VISIBLE) {
            // Only one label type is shown; with None the label keeps whatever text and background
            // it already had.
            when (uiModel.productImageImageLabelType) {
                 ProductListItemUiModel.ProductImageLabelType.Multibuy -> {
                     showPromoLabel(product)
                }
                ProductListItemUiModel.ProductImageLabelType.Savings -> {
                    showSavingsLabel(product)
                }
                ProductListItemUiModel.ProductImageLabelType.New -> {
                    showNewLabel()
                }
                ProductListItemUiModel.ProductImageLabelType.SoldOut -> {
                    showSoldOutLabel()
                }
                ProductListItemUiModel.ProductImageLabelType.None -> {
                }
            }
        }

        itemView.findViewById<RMTextView>(R.id.membershipLabelLayout).visibility = uiModel.membershipPromoVisibility
        // The membership text is only rebuilt when the label is visible and there is a discount
        // type; the type supplies the string resource, which is formatted with the model's savings
        // text.
        if (itemView.findViewById<RMTextView>(R.id.membershipLabelLayout).visibility == View.VISIBLE &&
                uiModel.membershipDiscountType != ProductListItemUiModel.MembershipDiscountType.None) {
            val spannableMembershipPromoString = SpannableString(
                    itemView.context.getString(uiModel.membershipDiscountType.resourceId,
                            uiModel.membershipDiscountSavingsText))
            // StringUtils.replaceTextWithImage receives the formatted text, the label view, the
            // ic_liveup_text drawable, 0 and the literal "LiveUp", and its result becomes the
            // label text.
            itemView.findViewById<RMTextView>(R.id.membershipLabelLayout).text =
                    StringUtils.replaceTextWithImage(itemView.context, spannableMembershipPromoString,
                            itemView.findViewById(R.id.membershipLabelLayout), R.drawable.ic_liveup_text, 0, "LiveUp")
        }
    }

    private fun showPromoLabel(product: Product) {
        itemView.findViewById<RMTextView>(R.id.productLabel).text = getPromoSavingsTextForDisplay(product)
        updateBackgroundResourceWithRetainedPadding(itemView.findViewById(R.id.productLabel), R.drawable.rounded_rectangle_blue)
    }

    private fun showSavingsLabel(product: Product) {
        itemView.findViewById<RMTextView>(R.id.productLabel).text = getSavingsTextForDisplay(product)
        updateBackgroundResourceWithRetainedPadding(itemView.findViewById(R.id.productLabel), R.drawable.rounded_rectangle_product_save)
    }

    private fun showNewLabel() {
        itemView.findViewById<RMTextView>(R.id.productLabel).setText(R.string.new_products)
        updateBackgroundResourceWithRetainedPadding(itemView.findViewById(R.id.productLabel), R.drawable.rounded_rectangle_product_new)
    }

    private fun showSoldOutLabel() {
        itemView.findViewById<RMTextView>(R.id.productLabel).setText(R.string.sold_out)
        updateBackgroundResourceWithRetainedPadding(itemView.findViewById(R.id.productLabel), R.drawable.rounded_rectangle_product_soldout)
    }

    /**
     * For example, an alpha of 128 is set directly as imageAlpha on Jelly Bean and later, and as a
     * view alpha of 128 / 255 ≈ 0.50 on earlier versions.
     */
    private fun setImageAlpha(alpha: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            itemView.findViewById<ImageView>(R.id.imageView).imageAlpha = alpha
        } else {
            // View alpha takes 0..1, image alpha is 0..255
            itemView.findViewById<ImageView>(R.id.imageView).alpha = alpha / AVAILABLE_IMAGE_ALPHA.toFloat()
        }
    }

    /**
     * Setting a background resource can replace the view's padding with the drawable's own
     * padding, so all four paddings are saved first and restored afterwards.
     */
    private fun updateBackgroundResourceWithRetainedPadding(view: View, newResourceId: Int) {
        val paddingBottom = view.paddingBottom
        val paddingTop = view.paddingTop
        val paddingRight = view.paddingRight
        val paddingLeft = view.paddingLeft
        view.setBackgroundResource(newResourceId)
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * A new formatter is built on each bind from the row's context, and it turns product.price
     * into a styled string.
     */
    private fun getFormattedPriceStringForDisplay(product: Product, context: Context): SpannableString {
        val productPricingFormatter = ProductPricingFormatter(context)
        return productPricingFormatter.getPriceString(product.price)
    }

    private fun getProductImageUrlForDisplay(product: Product): String {
        // Products without a list-view image fall back to an empty name, which is still passed to
        // ApiConstants.getImageUrl.
        return if (product.hasListViewImage()) product.getListViewImage().getName() else ""
    }

    private fun getPromoSavingsTextForDisplay(product: Product): String {
        // Only the first promo's savings text is used, so a Multibuy label needs the product to
        // have at least one promo; an empty list throws.
        val promo: Promo = product.getPromos().get(0)
        return promo.getSavingsText()
    }

    /**
     * Savings labels are derived from the price, unlike Multibuy labels, which come from the
     * promo.
     */
    private fun getSavingsTextForDisplay(product: Product): String {
        val priceSavingsFormatter = ProductPriceSavingsFormatter()
        return priceSavingsFormatter.getPriceSavingsText(product.price)
    }
}
