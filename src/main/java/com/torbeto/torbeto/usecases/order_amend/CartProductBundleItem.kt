/*
 * Groupie row that shows one promotion bundle in the amendment cart: a strip of product
 * thumbnails, the bundle price, the promo label and an optional remove button. bind first hides
 * every thumbnail slot. loadProductImages then fills one slot per unit of quantity.
 * loadProductImage delays the Picasso load until the ImageView has a height, because the image is
 * resized to that height. A removal is reported through Listener only when a listener was passed
 * and both the promo id and the group id are present.
 */
package com.torbeto.torbeto.usecases.order_amend

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import com.torbeto.torbeto.R
import com.torbeto.torbeto.api.ApiConstants
import com.torbeto.torbeto.network.model.GroupedItemCollectionResponse
import com.torbeto.torbeto.network.model.ProductResponse
import com.torbeto.torbeto.ui.views.drawables.RmBackgroundDrawableFactory
import com.torbeto.rmcustomview.RMTextView
import com.squareup.picasso.Picasso
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class CartProductBundleItem(val group: GroupedItemCollectionResponse,
                            private val listener: Listener? = null) : Item() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        RmBackgroundDrawableFactory.createSelectableDrawable(viewHolder.itemView)

        // Reset every slot first because row views are recycled; otherwise slots left from an
        // earlier, larger bundle would keep their old images and discrepancy badges.
        for (i in 0..(viewHolder.containerView.findViewById<LinearLayout>(R.id.imageList).childCount - 1)) {
            val holder = viewHolder.containerView.findViewById<LinearLayout>(R.id.imageList).getChildAt(i)
            (holder.findViewById<ImageView>(R.id.imageView)).visibility = View.GONE
            (holder.findViewById<FrameLayout>(R.id.discrepancyView)).visibility = View.GONE
        }

        loadProductImages(viewHolder.containerView.findViewById(R.id.imageList))
        viewHolder.containerView.findViewById<RMTextView>(R.id.promoPrice).text = group.overallPrice?.formattedValue
        viewHolder.containerView.findViewById<RMTextView>(R.id.promoTitle).text = group.promoLabel

        // A null listener means the row is display only, so the remove button is hidden.
        if (listener != null) {
            viewHolder.containerView.findViewById<ImageButton>(R.id.removeButton).visibility = View.VISIBLE
            viewHolder.containerView.findViewById<ImageButton>(R.id.removeButton)
                    .setOnClickListener { deleteItem() }
        } else {
            viewHolder.containerView.findViewById<ImageButton>(R.id.removeButton).visibility = View.GONE
        }
    }

    private fun loadProductImages(imageList: ViewGroup) {
        if (group.items == null || group.items.isEmpty()) {
            return
        }

        // counter is the slot index across all products, one slot per unit. For example,
        // quantities 2 and 1 fill slots 0 and 1 for the first product and slot 2 for the second.
        // Units beyond the layout's child count get no slot but are still counted.
        var counter = 0
        for (product in group.items) {
            // A null quantity counts as zero, and 0..-1 is an empty range, so such a product takes
            // no slot.
            val qty = product.qty ?: 0
            for (qtyIndex in 0..(qty - 1)) {
                if (counter < imageList.childCount) {
                    val imageView = imageList.getChildAt(counter).findViewById<ImageView>(R.id.imageView)
                    val discrepancy = imageList.getChildAt(counter).findViewById<FrameLayout>(R.id.discrepancyView)
                    loadProductImage(imageView, product)
                    // The badge marks a mismatch between the ordered and the allotted quantity.
                    discrepancy.visibility = if (product.qty != product.qtyAllotted) View.VISIBLE else View.GONE
                }
                counter++
            }
        }
    }


    private fun loadProductImage(imageView: ImageView, product: ProductResponse) {
        // Without an image the slot stays hidden from the reset in bind.
        product.img ?: return
        imageView.visibility = View.VISIBLE
        if (imageView.height == 0) {
            // Wait until the view has been laid out so its height is known for resizing
            imageView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Wait until both dimensions are known. After the single load the listener
                    // removes itself so it does not reload on every frame, and returning true lets
                    // the current draw go ahead.
                    if (imageView.height != 0 && imageView.width != 0) {
                        loadProductImageIntoLayoutedImageView(product, imageView)
                        imageView.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    return true
                }
            })
        } else {
            loadProductImageIntoLayoutedImageView(product, imageView)
        }
    }

    private fun loadProductImageIntoLayoutedImageView(product: ProductResponse, imageView: ImageView) {
        // resize(0, height) scales the image to the view's height and keeps its aspect ratio,
        // which is why a laid-out height is needed.
        product.img?.name?.let { picassoImageName ->
            Picasso.with(imageView.context)
                    .load(ApiConstants.getImageUrl(picassoImageName, ApiConstants.CurrentView.PRODUCT_CELL))
                    .resize(0, imageView.height)
                    .into(imageView)
        }
    }

    private fun deleteItem() {
        // onDeleteBundle needs both ids, so without them the tap does nothing.
        if (group.promoId == null || group.groupId == null) return

        listener?.onDeleteBundle(group.promoId, group.groupId)
    }

    override fun getLayout(): Int {
        return R.layout.item_layout_amendment_cart_bundle
    }

    /**
     * Callback for the host to remove a whole bundle, identified by its promotion and its group.
     */
    interface Listener {
        fun onDeleteBundle(promoId: Long, groupId: Long)
    }
}
