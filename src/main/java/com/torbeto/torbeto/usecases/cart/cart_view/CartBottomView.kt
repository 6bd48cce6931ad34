/*
 * A vertical layout that inflates the delivery option picker, LiveUp progress bar, subtotal line
 * and cart summary, and relays their events outward. updateView pushes each part of a
 * CartBottomViewUiModel into the matching child view. Checkout, tooltip, picker-shown and
 * find-out-more events go to the one registered Listener, or are only logged as warnings when none
 * is set. Each LiveUp checkbox change decides whether the find-out-more button is visible, taking
 * the picker's own visibility into account.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.torbeto.torbeto.R
import com.torbeto.torbeto.models.MoneySg
import com.torbeto.torbeto.utils.StringUtils

import kotlinx.android.synthetic.main.layout_cart_bottom_view.view.*

import timber.log.Timber

/**
 * This view manages the bottom ui, which the Delivery Fee Picker and Cart Summary are in.
 */
class CartBottomView : LinearLayout, CartSummaryView.Listener, CartDeliveryOptionPicker.Listener, View.OnClickListener {

    /**
     * The single receiver of forwarded events; while null, events are logged and dropped.
     */
    private var listener: Listener? = null

    interface Listener {
        /**
         * Gets the tooltip button coordinates exactly as CartSummaryView passed them.
         */
        fun onDeliveryFeeToolTipClick(rawToolTipButtonCenterX: Int, rawToolTipButtonTop: Int)

        fun onCheckoutClick()

        fun onLiveupFindOutMoreClick()

        /**
         * This method is called when the Delivery Fee Picker view
         * becomes shown.
         */
        fun onPickerBecomesShown()
    }

    constructor(context: Context): super(context) { init() }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) { init() }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) { init() }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int): super(context, attrs, defStyleAttr, defStyleRes) { init() }

    /**
     * Called by every constructor; the layout is inflated into this view itself, so the synthetic
     * child references below only work after the inflate call.
     */
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.layout_cart_bottom_view, this)
        this.orientation = LinearLayout.VERTICAL
        // Being clickable makes this view consume touches instead of letting them fall through to
        // views behind it.
        this.isClickable = true

        // StringUtils puts the white LiveUp drawable in place of the "LiveUp" text in the button
        // label.
        find_out_more_button.text = StringUtils.replaceTextWithImage(
                context,
                SpannableString(context.getString(R.string.delivery_fee_picker_find_out_more)),
                find_out_more_button,
                R.drawable.ic_liveup_text_white,
                0,
                "LiveUp")
        
        // Handled in onClick, which dispatches on view id.
        find_out_more_button.setOnClickListener(this)

        cartDeliveryOptionPicker.setListener(this)

        cartSummaryView.setListener(this)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Delegates to the picker; this view keeps no selection state of its own.
     */
    fun getCurrentSelection(): CartDeliveryOptionPicker.DeliveryFeePick = cartDeliveryOptionPicker.currentSelection

    /**
     * Checks only the picker's own visibility flag, not whether this whole view is on screen.
     */
    fun isDeliveryFeePickerShown() = (cartDeliveryOptionPicker.visibility == View.VISIBLE)

    fun selectLiveUpDeliveryOption() = cartDeliveryOptionPicker.selectLiveUpOption()

    fun selectStandardDeliveryOption() = cartDeliveryOptionPicker.selectStandardOption()

    /**
     * The subtotal step needs cartSummaryUiModel.totalUiModel.cartSubtotal to be non-null; a null
     * value makes the !! throw NullPointerException.
     */
    fun updateView(uiModel: CartBottomViewUiModel) {

        /**
         * Update cart delivery option picker
         */
        cartDeliveryOptionPicker.updateView(uiModel.deliveryFeePickerUiModel)

        /**
         * Update liveup progress bar
         */
        liveupDeliveryFeeProgressBar.updateView(uiModel.progressBarUiModel)

        /**
         * Update cart subtotal item
         */
        val cartSubtotalMoney = MoneySg.convertFromLegacy(uiModel.cartSummaryUiModel.totalUiModel.cartSubtotal!!)
        subtotalItem.lineItemAmount = cartSubtotalMoney

        /**
         * Update cart summary view
         */
        cartSummaryView.updateView(uiModel.cartSummaryUiModel)
    }

    /**
     * The forwarded call returns Unit, so the elvis branch runs only when listener is null.
     */
    override fun onToolTipClick(rawToolTipButtonCenterX: Int, rawToolTipButtonTop: Int) {
        listener?.onDeliveryFeeToolTipClick(rawToolTipButtonCenterX, rawToolTipButtonTop) ?: run {
            Timber.w("Tooltip click but listener is null")
        }
    }

    override fun onCheckoutClick() {
        listener?.onCheckoutClick() ?: run {
            Timber.w("Checkout click but listener is null")
        }
    }

    /**
     * This method handles if the cartDeliveryOptionPicker is liveup option selected.
     */
    override fun onLiveupOptionCheckboxChanged(isSelected: Boolean) {
        // Both conditions must hold: a selected LiveUp option while the picker is not VISIBLE
        // still sets the button to GONE.
        find_out_more_button.visibility = if (isSelected && isDeliveryFeePickerShown()) View.VISIBLE else View.GONE
    }

    override fun onPickerBecomesShown() {
        listener?.onPickerBecomesShown() ?: run {
            Timber.w("Picker becomes shown but listener is null")
        }
    }

    /**
     * Only the find-out-more button uses this listener; clicks from other ids fall through the
     * when and do nothing.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.find_out_more_button -> {
                    listener?.onLiveupFindOutMoreClick() ?: run {
                        Timber.w("Find out more click but listener is null")
                    }
                }
            }
        }
    }
}
