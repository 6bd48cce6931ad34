/*
 * Groupie row that shows a single product in the amendment cart: image, name, size, ordered
 * quantity, unit price, subtotal, and a badge when the ordered and allotted quantities differ.
 * When a listener is given and both quantities are known, a quantity stepper and a remove icon are
 * shown. Both report through Listener.onItemQuantityChange, and a removal is sent as quantity 0.
 * In every other case both controls are hidden and the row is read-only.
 */
package com.torbeto.torbeto.usecases.order_amend

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.torbeto.torbeto.R
import com.torbeto.torbeto.api.ApiConstants
import com.torbeto.torbeto.network.model.ProductResponse
import com.torbeto.torbeto.ui.views.buttons.ProductGridAddToCartButton
import com.torbeto.torbeto.ui.views.drawables.RmBackgroundDrawableFactory
import com.torbeto.torbeto.utils.Constants
import com.torbeto.rmcustomview.RMTextView
import com.squareup.picasso.Picasso
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class CartProductSingleItem(val product: ProductResponse,
                            private val listener: Listener? = null) : Item() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val context = viewHolder.itemView.context
        RmBackgroundDrawableFactory.createSelectableDrawable(viewHolder.itemView)

        // The image loads only when the product has an image name, using the grid-view size
        // variant of the URL.
        product.img?.name?.let { picassoImageName ->
            Picasso.with(context)
                    .load(ApiConstants.getImageUrl(picassoImageName, ApiConstants.CurrentView.GRIDVIEW))
                    .into(viewHolder.containerView.findViewById<ImageView>(R.id.imageView))
        }

        viewHolder.containerView.findViewById<RMTextView>(R.id.productName).text = product.title
        viewHolder.containerView.findViewById<RMTextView>(R.id.productSize).text = product.measure?.weightOrVolume
        // The badge marks a mismatch between the ordered and the allotted quantity.
        viewHolder.containerView.findViewById<FrameLayout>(R.id.discrepancyView).visibility =
                if (product.qty != product.qtyAllotted) View.VISIBLE else View.GONE
        viewHolder.containerView.findViewById<RMTextView>(R.id.productTotalQuantity).text = context.getString(
                R.string.amendment_cart_product_quantity, product.qty)

        viewHolder.containerView.findViewById<RMTextView>(R.id.productSinglePrice)
                .text = product.getFinalPrice().formattedValue

        viewHolder.containerView.findViewById<RMTextView>(R.id.productTotalPrice)
                .text = product.subTotal?.formattedValue

        // A null listener means the row is display only.
        if (listener != null) {
            // Without both quantities the stepper and remove button are hidden.
            if (product.qty != null && product.qtyAllotted != null) {
                viewHolder.containerView.findViewById<ProductGridAddToCartButton>(R.id.button).visibility = View.VISIBLE
                // The upper bound comes from the inventory, based on the allotted quantity, and
                // falls back to the app-wide default when the product has no inventory.
                viewHolder.containerView.findViewById<ProductGridAddToCartButton>(R.id.button)
                        .setMaxValue(product.inventory?.getMaxAllowedQty(product.qtyAllotted) ?: Constants.DEFAULT_PRODUCT_MAX_QTY)
                viewHolder.containerView.findViewById<ProductGridAddToCartButton>(R.id.button).setValue(product.qty, false, false)
                viewHolder.containerView.findViewById<ProductGridAddToCartButton>(R.id.button).setOnValueChangeListener(object : ProductGridAddToCartButton.OnValueChangedListener {
                    override fun onValueChanged(i: Int) {
                        // Each stepper change is forwarded with the product id; the !! throws if
                        // the id is null.
                        listener.onItemQuantityChange(product.id!!, i)
                    }
                })

                viewHolder.containerView.findViewById<ImageView>(R.id.removeItem).visibility = View.VISIBLE
                viewHolder.containerView.findViewById<ImageView>(R.id.removeItem).setOnClickListener { deleteItem() }
            } else {
                viewHolder.containerView.findViewById<ProductGridAddToCartButton>(R.id.button).visibility = View.GONE
                viewHolder.containerView.findViewById<ImageView>(R.id.removeItem).visibility = View.GONE
            }
        } else {
            viewHolder.containerView.findViewById<ProductGridAddToCartButton>(R.id.button).visibility = View.GONE
            viewHolder.containerView.findViewById<ImageView>(R.id.removeItem).visibility = View.GONE
        }
    }

    private fun deleteItem() {
        // Removal is sent as a quantity change to 0, so the host handles deletes and quantity
        // edits in one callback.
        listener?.onItemQuantityChange(product.id!!, 0)
    }

    override fun getLayout(): Int {
        return R.layout.item_layout_amendment_cart_product
    }

    /**
     * Host callback for quantity edits, where newQuantity 0 means remove the product.
     */
    interface Listener {
        fun onItemQuantityChange(itemId: Long, newQuantity: Int)
    }
}
