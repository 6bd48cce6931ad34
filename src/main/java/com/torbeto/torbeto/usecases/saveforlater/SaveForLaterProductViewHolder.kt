/*
 * Binds one saved-for-later product into a list row. bind asks the injected cartHelper how much of
 * the product is already in the cart, feeds that into a ProductListItemUiModel, and then copies
 * the model's visibility, alpha, label type and membership fields onto the row's views. The row's
 * button asks the presenter to move the product to the cart. The "more" button opens a popup in
 * which every entry asks the presenter to delete the product. Injection runs in init, so
 * cartHelper is set before any bind call.
 */
package com.torbeto.torbeto.usecases.saveforlater

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.ListPopupWindow
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.view.View
import android.widget.AdapterView

import com.torbeto.torbeto.R
import com.torbeto.torbeto.api.ApiConstants
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.extensions.getDrawableCompat
import com.torbeto.torbeto.extensions.setImageAlphaCompat
import com.torbeto.torbeto.models.Product
import com.torbeto.torbeto.usecases.browsing.ProductListItemUiModel
import com.torbeto.torbeto.usecases.browsing.product_detail_utils.ProductPriceSavingsFormatter
import com.torbeto.torbeto.usecases.browsing.product_detail_utils.ProductPricingFormatter
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper
import com.torbeto.torbeto.utils.StringUtils
import com.squareup.picasso.Picasso

import javax.inject.Inject

import kotlinx.android.synthetic.main.item_save_for_later_product.view.*

class SaveForLaterProductViewHolder(
        itemView: View,
        private val presenter: SaveForLaterListContract.Presenter
) : RecyclerView.ViewHolder(itemView), AdapterView.OnItemClickListener {

    // Set by the injection in init. bind reads it to learn whether the product already has
    // quantity allotted in the cart.
    @Inject protected lateinit var cartHelper: CartHelper

    init {
        // Must run before bind, because reading the lateinit cartHelper while it is unset throws
        // UninitializedPropertyAccessException.
        TorbetoApp.get().torbetoComponent.inject(this)
    }

    // One model per holder, reused across rows. Each bind overwrites it through update, so its
    // fields only describe the most recently bound product.
    private val uiModel = ProductListItemUiModel()
    // A new window is assigned on every more-button click, and nothing reads it before moreClicked
    // sets it.
    private lateinit var popupWindow : ListPopupWindow

    fun bind(product: Product) {

        // The flag is true when at least one unit is allotted in the cart, for example quantity 2
        // gives true and 0 gives false.
        uiModel.update(product, cartHelper.getProductQtyAllottedInCart(product) > 0)

        // The listener captures this bind's product, so a recycled row that is bound again acts on
        // its new product.
        itemView.button.setOnNotifyMeButtonClickedListener(View.OnClickListener {
            presenter.moveItemToCart(product.id)
        })

        itemView.imageView.visibility = uiModel.productImageVisibility

        // The image request is only started when the model makes the image visible.
        if(itemView.imageView.visibility == View.VISIBLE) {
            // The URL is built from the list-view image name when the product has one, for the
            // product-cell view.
            Picasso.with(itemView.context)
                    .load(ApiConstants.getImageUrl(getProductImageUrlForDisplay(product),
                            ApiConstants.CurrentView.PRODUCT_CELL))
                    .into(itemView.imageView)

            itemView.imageView.setImageAlphaCompat(uiModel.productImageAlpha)
        }

        itemView.productPrice.text = getFormattedPriceStringForDisplay(product, itemView.context)
        itemView.productName.text = product.title
        itemView.productSize.text = product.weightVolume

        itemView.productLabel.visibility = uiModel.productImageLabelVisibility

        // The label text and background are chosen by the model's label type. None leaves the
        // label's text and background as they are.
        if(itemView.productLabel.visibility == View.VISIBLE) {

            when(uiModel.productImageImageLabelType) {
                ProductListItemUiModel.ProductImageLabelType.SoldOut -> showSoldOutLabel()
                ProductListItemUiModel.ProductImageLabelType.Multibuy -> showMultibuyPromoLabel(product)
                ProductListItemUiModel.ProductImageLabelType.Savings -> showSavingsLabel(product)
                ProductListItemUiModel.ProductImageLabelType.New -> showNewLabel()
                ProductListItemUiModel.ProductImageLabelType.None -> {}
            }
        }

        itemView.membershipLabelLayout.visibility = uiModel.membershipPromoVisibility
        // Text is only built when the layout is visible and a discount type is set. Otherwise the
        // layout keeps whatever text it already had.
        if (itemView.membershipLabelLayout.visibility == View.VISIBLE &&
                uiModel.membershipDiscountType != ProductListItemUiModel.MembershipDiscountType.None) {
            // The discount type supplies the string resource, and the savings text is formatted
            // into it.
            val membershipMessage = itemView.context.getString(uiModel.membershipDiscountType.resourceId, uiModel.membershipDiscountSavingsText)
            val ssb = SpannableString(membershipMessage)

            // The spannable, the ic_liveup_text drawable and the text "LiveUp" go to
            // StringUtils.replaceTextWithImage. Its result becomes the label text.
            itemView.membershipLabelLayout.text = StringUtils.replaceTextWithImage(itemView.context, ssb,
                    itemView.membershipLabelLayout, R.drawable.ic_liveup_text, 0, "LiveUp")
        }

        // Captures this bind's product id, which the popup later uses for deletion.
        itemView.more.setOnClickListener(View.OnClickListener {
            moreClicked(product.id)
        })
    }

    private fun showMultibuyPromoLabel(product: Product) {
        itemView.productLabel.text = getPromoSavingsTextForDisplay(product)
        updateBackgroundResourceWithRetainedPadding(
                itemView.productLabel,
                R.drawable.rounded_rectangle_blue)
    }

    private fun showSavingsLabel(product: Product) {
        itemView.productLabel.text = getSavingsTextForDisplay(product)
        updateBackgroundResourceWithRetainedPadding(
                itemView.productLabel,
                R.drawable.rounded_rectangle_product_save)
    }

    private fun showNewLabel() {
        itemView.productLabel.setText(R.string.new_products)
        updateBackgroundResourceWithRetainedPadding(
                itemView.productLabel,
                R.drawable.rounded_rectangle_product_new)
    }

    private fun showSoldOutLabel() {
        itemView.productLabel.setText(R.string.sold_out)
        updateBackgroundResourceWithRetainedPadding(
                itemView.productLabel,
                R.drawable.rounded_rectangle_product_soldout)
    }

    // setBackgroundResource can replace the view's padding with the drawable's own padding. So the
    // four values are read first and restored afterwards, keeping the label's spacing the same for
    // every label style.
    private fun updateBackgroundResourceWithRetainedPadding(view : View, resourceID : Int)
    {
        val bottom = view.paddingBottom
        val top = view.paddingTop
        val right = view.paddingRight
        val left = view.paddingLeft
        view.setBackgroundResource(resourceID)
        view.setPadding(left, top, right, bottom)
    }

    private fun moreClicked(itemId : Long){

        // Worked offset: if the more button is 48px wide and the popup is 200px wide, the offset
        // is 48 − 200 = −152, which shifts the popup left.
        val popupWindowWidth = itemView.context.resources
                .getDimensionPixelSize(R.dimen.dialog_popup_window_width)

        val moreButtonMenuAdapter = SaveForLaterPopupMenuAdapter()

        // Each click builds a fresh window instead of reusing an earlier one.
        popupWindow = ListPopupWindow(itemView.context)

        // anchor the ListPopupWindow to more button
        popupWindow.anchorView = itemView.more

        // Align the popup's right edge with the more button's right edge
        popupWindow.horizontalOffset = itemView.more.width - popupWindowWidth

        // set the width of the list popup
        popupWindow.setContentWidth(popupWindowWidth)

        // Set adapter
        popupWindow.setAdapter(moreButtonMenuAdapter)

        // Any menu entry deletes the saved item
        popupWindow.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            presenter.deleteItem(itemId)
            // Dismissed after requesting deletion, so the popup does not linger over the row being
            // removed.
            popupWindow.dismiss()
        })

        // ListPopupWindow will dismiss on outside touch events if this flag is true
        popupWindow.isModal = true

        // set rounded white background
        popupWindow.setBackgroundDrawable(popupWindowBackground())
        // display to users
        popupWindow.show()
    }

    // The holder's own listener is empty. Popup clicks go to the lambda set in moreClicked
    // instead.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Do nothing
    }

    private fun popupWindowBackground() : Drawable {
        // The !! throws NullPointerException if the drawable cannot be resolved.
        return itemView.context.getDrawableCompat(R.drawable.rounded_rectangle_white)!!
    }

    private fun getFormattedPriceStringForDisplay(product: Product, context: Context) : SpannableString {

        // A new formatter is built per bind with the row's context, and its spannable result
        // becomes the price text.
        return  ProductPricingFormatter(context).getPriceString(product.price)
    }

    private fun getProductImageUrlForDisplay(product: Product) : String {
        // Returns the list-view image name when hasListViewImage is true, and an empty string
        // otherwise.
        return if (product.hasListViewImage()) product.listViewImage.name else ""
    }

    private fun getSavingsTextForDisplay(product: Product): String {
        return ProductPriceSavingsFormatter().getPriceSavingsText(product.price)
    }

    private fun getPromoSavingsTextForDisplay(product: Product) : String {
        // Only reached for the Multibuy label. It reads the first promo, so promos must be
        // non-empty here or indexing throws IndexOutOfBoundsException.
        return product.promos[0].savingsText
    }
}
