/*
 * Fills one cart product row in a RecyclerView and turns taps on it into events on an Otto bus or
 * calls on a Listener. bind copies a Product into the views, keeps it for later handlers, and
 * wires up the row tap, the quantity button, the "more" menu and an optional multi-buy reminder.
 * The popup built in moreClicked sends its choice to deleteItem, which posts a quantity of zero,
 * or to saveItemForLater, which calls the listener. Injection runs in init, so bus and cartHelper
 * exist before bind. bind must run before any handler fires, because every handler reads the
 * lateinit product.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.widget.ListPopupWindow
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torbeto.torbeto.R
import com.torbeto.torbeto.api.ApiConstants
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.events.CartItemSelectedEvent
import com.torbeto.torbeto.extensions.getDrawableCompat
import com.torbeto.torbeto.models.GroupedItemCollection
import com.torbeto.torbeto.models.Product
import com.torbeto.torbeto.ui.views.buttons.ProductGridAddToCartButton
import com.torbeto.torbeto.ui.views.drawables.RmBackgroundDrawableFactory
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper
import com.torbeto.torbeto.utils.BusProvider
import com.torbeto.rmcustomview.RMTextView
import com.squareup.otto.Bus
import com.squareup.picasso.Picasso

import javax.inject.Inject

class CartProductViewHolder(itemView: View, private val listener: Listener) : RecyclerView.ViewHolder(itemView) {

    @Inject
    protected lateinit var bus: Bus

    @Inject
    protected lateinit var cartHelper: CartHelper

    private var popupWindow: ListPopupWindow? = null
    private lateinit var product: Product

    init {
        // Fills the lateinit bus and cartHelper. Without this, the first use in bind would throw
        // UninitializedPropertyAccessException.
        TorbetoApp.get().torbetoComponent.inject(this)
    }

    fun bind(product: Product, showDiscrepancy: Boolean) {
        // The stored product is read later by the menu handlers and by firstMultiBuyPromo.
        this.product = product
        RmBackgroundDrawableFactory.createSelectableDrawable(itemView)

        // Posts the product's id and the product, with the centre of the row's hit rectangle from
        // getTouchXY.
        itemView.setOnClickListener({ view: View ->
            bus.post(CartItemSelectedEvent(product.id, product, getTouchXY(view)))
        })

        val imageName = product.listViewImage?.name
        // The image loads only when the product has a list image name, and it uses the grid-size
        // URL.
        imageName?.let {
            val creator = Picasso.with(itemView.context).load(ApiConstants.getImageUrl(it, ApiConstants.CurrentView.GRIDVIEW))
            creator.into((itemView.findViewById(R.id.imageView) as ImageView))
        }

        (itemView.findViewById(R.id.productName) as RMTextView).text = product.title
        (itemView.findViewById(R.id.productSize) as RMTextView).text = product.weightVolume

        val discrepancyView = itemView.findViewById(R.id.discrepancyView) as FrameLayout
        // GONE rather than INVISIBLE, so the hidden frame takes up no space in the row.
        discrepancyView.visibility = if (showDiscrepancy) View.VISIBLE else View.GONE

        (itemView.findViewById(R.id.productSinglePrice) as RMTextView).text = product.finalPrice.formattedValue
        (itemView.findViewById(R.id.productTotalPrice) as RMTextView).text = product.subTotal.formattedValue
        // The button's upper bound comes from CartHelper for this particular product.
        itemView.findViewById<View>(R.id.button).let {
            (it as ProductGridAddToCartButton).setMaxValue(cartHelper.getProductMaxQty(product))
        }

        itemView.findViewById<View>(R.id.button).let {
            (it as ProductGridAddToCartButton).setValue(product.quantity, false, false)
        }

        itemView.findViewById<View>(R.id.button).let {
            it.visibility = View.VISIBLE
            (it as ProductGridAddToCartButton).setOnValueChangeListener {
                value ->
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    bus.post(AddToCartFromCartEvent(product, value, adapterPosition))
                }

            }
        }

        itemView.findViewById<View>(R.id.more).setOnClickListener { moreClicked() }
        // Null unless the product has at least one multi-buy promo, and this decides whether the
        // reminder row shows.
        val multiBuyPromo = firstMultiBuyPromo

        if (multiBuyPromo != null) {
            (itemView.findViewById(R.id.reminder_container) as LinearLayout).visibility = View.VISIBLE
            (itemView.findViewById(R.id.reminder_text) as TextView).text = firstMultiBuyPromo?.savingsText
            itemView.findViewById<View>(R.id.reminder_text).setOnClickListener {
                val rect = Rect()
                it.getHitRect(rect)
                val touchXY = intArrayOf(rect.centerX(), rect.centerY())
                // Posts with id 0 and the promo collection instead of a product. This goes through
                // BusProvider's bus, not the injected one.
                BusProvider.getInstance().post(CartItemSelectedEvent(0, multiBuyPromo, touchXY))
            }
        } else {
            (itemView.findViewById(R.id.reminder_container) as LinearLayout).visibility = View.GONE
        }
    }

    // First multi-buy promo of the bound product, or null if it has none
    private val firstMultiBuyPromo: GroupedItemCollection?
        get() {
            // Returns null on both a null and an empty promo list.
            if (product.promos == null || product.promos.size == 0) {
                return null
            }

            val multiBuyGroupedItemCollection = GroupedItemCollection()
            // The first multi-buy promo wins. For promos [discount, multi-buy A, multi-buy B], the
            // collection carries A's id, type, label and savings text.
            for (promo in product.promos) {
                if (promo.isMultiBuyPromo) {
                    multiBuyGroupedItemCollection.setPromoId(promo.id)
                    multiBuyGroupedItemCollection.setPromoType(promo.type)
                    multiBuyGroupedItemCollection.setPromoLabel(promo.promoLabel)
                    multiBuyGroupedItemCollection.savingsText = promo.savingsText
                    return multiBuyGroupedItemCollection
                }
            }

            return null
        }

    private fun moreClicked() {
        val menuWidth = itemView.context.resources.getDimensionPixelSize(R.dimen.dialog_popup_window_width)

        val adapter = CartProductPopupMenuAdapter()
        val background = popupWindowBackground()

        val window = ListPopupWindow(itemView.context)
        window.anchorView = itemView.findViewById(R.id.more)
        // Lines up the popup's right edge with the right edge of "more". For example, a 48px
        // button and a 200px menu give an offset of -152.
        window.setHorizontalOffset(itemView.findViewById<View>(R.id.more).width - menuWidth)
        // Moving up by the anchor's height makes the popup cover the "more" button instead of
        // opening below it.
        window.setVerticalOffset(-itemView.findViewById<View>(R.id.more).height)
        window.setContentWidth(menuWidth)
        window.setAdapter(adapter)
        window.setOnItemClickListener { parent, view, position, id ->
            val menuItem = CartProductPopupMenuAdapter.menuItems[position]
            when (menuItem) {
                CartProductPopupMenuAdapter.MenuType.SAVE_FOR_LATER -> saveItemForLater()
                CartProductPopupMenuAdapter.MenuType.REMOVE -> deleteItem()
            }

            window.dismiss()
        }
        // A modal window takes focus, so touches outside it close it instead of reaching the list.
        window.isModal = true
        window.setBackgroundDrawable(background)
        window.show()
        popupWindow = window
    }

    private fun popupWindowBackground(): Drawable {
        // The !! throws if the drawable cannot be resolved.
        return itemView.context.getDrawableCompat(R.drawable.rounded_rectangle_white)!!
    }


    private fun getTouchXY(view: View): IntArray {
        val rect = Rect()
        view.getHitRect(rect)
        // Hit-rect coordinates are in the parent's space, so the centre is relative to the
        // RecyclerView.
        return intArrayOf(rect.centerX(), rect.centerY())
    }

    internal fun deleteItem() {
        if (adapterPosition != RecyclerView.NO_POSITION) {
            // Removal reuses the quantity-change event with a quantity of 0.
            bus.post(AddToCartFromCartEvent(product, 0, this@CartProductViewHolder.adapterPosition))
        }
    }

    internal fun saveItemForLater() {
        if (adapterPosition != RecyclerView.NO_POSITION) {
            listener.onSaveForLaterClick(product)
        }

    }

    interface Listener {
        fun onSaveForLaterClick(product: Product)
    }

}
