/*
 * Renders a checkout row for entering a coupon code, with a code input, a switcher showing remove,
 * apply or loading controls, an optional campaign coupon card and a result message. All display
 * state sits in the immutable UiModel. Typing and clicks build a modified copy and pass it to
 * updateItem, which stores it and notifies Groupie with the model as payload. That leads back into
 * the payload bind path and redraws every part from the model. The only outward call is
 * Listener.onApplyCodeClick, and updateItem is public, so result fields can also be set from
 * outside.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

import android.support.v4.content.ContextCompat
import android.text.Editable
import android.view.View
import com.torbeto.torbeto.R
import com.torbeto.torbeto.extensions.addTextChangedListenerIfNotAdded
import com.torbeto.torbeto.extensions.hideKeyboard
import com.torbeto.torbeto.extensions.setDisplayChildIfNotEqual
import com.torbeto.torbeto.extensions.setTextIfNotEqual
import com.torbeto.torbeto.ui.AfterTextChangeTextWatcher
import com.torbeto.torbeto.usecases.fourninety.api.response.Coupon
import com.torbeto.torbeto.utils.StringUtils
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder
import kotlinx.android.synthetic.main.item_layout_checkout_coupon.view.*
import timber.log.Timber

/**
 * The listener is a mutable var and may be null; apply clicks are then only logged, not forwarded.
 */
class CheckoutCouponItem(
    itemId: Long,
    var listener : Listener?,
    private var uiModel: UiModel
) : Item<ViewHolder>(itemId), View.OnClickListener, View.OnFocusChangeListener {
    /**
     * The defaults describe an untouched row: empty input, no action button, no campaign card and
     * a hidden result message.
     */
    data class UiModel(
        val inputCode: String = "",
        val buttonState: ButtonState = ButtonState.None,
        val campaignCoupon: Coupon? = null,
        val inputtedCouponResult: InputtedCouponResult = InputtedCouponResult.NONE,
        val couponCodeSubmitted: String? = null,
        val couponResultMessage: String? = null
    ) {
        // The campaign coupon is hidden once its code has been entered in the input
        fun shouldShowCampaign() = campaignCoupon != null && campaignCoupon.couponCode != inputCode
    }

    interface Listener {
        fun onApplyCodeClick(code: String)
    }

    /**
     * Each non-None state selects a child of promoApplyInset in bindButtonState: Remove is 0,
     * Apply is 1 and Loading is 2, while None hides the switcher.
     */
    enum class ButtonState {
        None,
        Remove,
        Apply,
        Loading
    }

    /**
     * Every bind helper except bindCouponResultMessage reads state through this getter, so they
     * always see the model last stored by updateItem.
     */
    fun getUiModel() = uiModel

    /**
     * Each edit sets the button from emptiness alone, so typing "A" gives Apply and clearing the
     * field gives None. Any earlier inputtedCouponResult is left unchanged.
     */
    private val couponInputTextWatcher = object: AfterTextChangeTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable is ignored and the model is left as it was.
            s ?: return
            updateItem(uiModel.copy(
                inputCode = s.toString(),
                buttonState = if (s.isEmpty()) ButtonState.None else ButtonState.Apply
            ))
        }
    }

    override fun getLayout(): Int = R.layout.item_layout_checkout_coupon

    /**
     * Payload binds redraw state only and skip listener wiring, which the full bind already did
     * for this view. Any non-empty payload list is handled the same way.
     */
    override fun bind(holder: ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            holder.itemView.apply {
                bindInputCode(this)
                bindButtonState(this)
                bindCampaignCoupon(this)
                bindCouponResultMessage(this)
            }
        } else {
            bind(holder, position)
        }
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.apply {
            bindInputCode(this)
            bindButtonState(this)
            bindCampaignCoupon(this)
            bindCouponResultMessage(this)
            // The watcher, focus and click listeners are attached only in the full bind; the
            // payload path relies on them staying in place until unbind.
            promoCode.addTextChangedListenerIfNotAdded(couponInputTextWatcher)
            // Losing focus hides the keyboard; gaining focus does nothing.
            promoCode.onFocusChangeListener = this@CheckoutCouponItem
            promoRemove.setOnClickListener(this@CheckoutCouponItem)
            promoApply.setOnClickListener(this@CheckoutCouponItem)
            applyButton.setOnClickListener(this@CheckoutCouponItem)
        }
    }

    /**
     * Removing the watcher and click listeners stops a recycled view from feeding edits or clicks
     * into this item's model.
     */
    override fun unbind(holder: ViewHolder) {
        holder.itemView.apply {
            promoCode.removeTextChangedListener(couponInputTextWatcher)
            promoRemove.setOnClickListener(null)
            promoApply.setOnClickListener(null)
            applyButton.setOnClickListener(null)
            super.unbind(holder)
        }
    }

    /**
     * The action is chosen by view id; clicks from any other view are ignored.
     */
    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            R.id.promoRemove -> onInputCodeRemove()
            R.id.promoApply -> onInputCodeApply()
            R.id.applyButton -> onCampaignCodeApply()
            else -> return
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) v?.hideKeyboard()
    }

    /**
     * After the user types, the view and model already match, so this returns early and the edit
     * does not loop back through updateItem.
     */
    private fun bindInputCode(rootView: View) {
        val codeFromInput = rootView.promoCode.text.toString()
        if (codeFromInput == getUiModel().inputCode) {
            return
        }
        // The watcher is detached while text is set from the model. Otherwise afterTextChanged
        // would fire and reset buttonState, for example turning Loading back into Apply after a
        // campaign code is applied.
        rootView.promoCode.removeTextChangedListener(couponInputTextWatcher)
        rootView.promoCode.setTextIfNotEqual(getUiModel().inputCode)
        // The cursor is placed at the end of the newly set code.
        rootView.promoCode.setSelection(rootView.promoCode.length())
        rootView.promoCode.addTextChangedListenerIfNotAdded(couponInputTextWatcher)
    }

    private fun bindButtonState(rootView: View) {
        when (getUiModel().buttonState) {
            CheckoutCouponItem.ButtonState.None -> {
                rootView.promoCode.isEnabled = true
                rootView.promoApplyInset.visibility = View.GONE
            }
            CheckoutCouponItem.ButtonState.Remove -> {
                rootView.promoCode.isEnabled = true
                rootView.promoApplyInset.visibility = View.VISIBLE
                rootView.promoApplyInset.setDisplayChildIfNotEqual(0)
            }
            CheckoutCouponItem.ButtonState.Apply -> {
                rootView.promoCode.isEnabled = true
                rootView.promoApplyInset.visibility = View.VISIBLE
                rootView.promoApplyInset.setDisplayChildIfNotEqual(1)
            }
            // The input is disabled while loading, so the code cannot change while an apply
            // request is pending.
            CheckoutCouponItem.ButtonState.Loading -> {
                rootView.promoCode.isEnabled = false
                rootView.promoApplyInset.visibility = View.VISIBLE
                rootView.promoApplyInset.setDisplayChildIfNotEqual(2)
            }
        }
    }

    /**
     * The card shows only while a campaign coupon exists and its code differs from the input.
     * Copying that code into the input therefore hides the card.
     */
    private fun bindCampaignCoupon(rootView: View) {
        if (getUiModel().shouldShowCampaign()) {
            rootView.campaignCouponLayout.visibility = View.VISIBLE
            rootView.campaignCouponTitle.setTextIfNotEqual(getUiModel().campaignCoupon?.title)
            rootView.campaignCouponDescription.setTextIfNotEqual(getUiModel().campaignCoupon?.description)
            // The code is inserted into a string resource and parsed as HTML, so it is set as a
            // Spanned and not a plain string.
            val spannedPromoCode = StringUtils.getSpannedFromHtmlString(
                rootView.context.getString(R.string.checkout_coupon_code, getUiModel().campaignCoupon?.couponCode)
            )
            rootView.campaignCouponCode.text = spannedPromoCode
        } else {
            rootView.campaignCouponLayout.visibility = View.GONE
        }
    }

    /**
     * Success results use greenOne and failures use baseOne. The special-message variants show
     * couponResultMessage as given, while the others format a resource string with
     * couponCodeSubmitted.
     */
    private fun bindCouponResultMessage(rootView: View) {
        when (uiModel.inputtedCouponResult) {
            InputtedCouponResult.SUCCESS -> {
                rootView.couponCodeResult.setTextColor(
                    ContextCompat.getColor(rootView.context, R.color.greenOne)
                )
                rootView.couponCodeResult.visibility = View.VISIBLE
                rootView.couponCodeResult.setTextIfNotEqual(
                    rootView.context.getString(R.string.discount_applied)
                )
            }
            InputtedCouponResult.SUCCESS_WITH_SPECIAL_MSG -> {
                rootView.couponCodeResult.setTextColor(
                    ContextCompat.getColor(rootView.context, R.color.greenOne)
                )
                rootView.couponCodeResult.visibility = View.VISIBLE
                rootView.couponCodeResult.setTextIfNotEqual(uiModel.couponResultMessage)
            }
            InputtedCouponResult.FAIL_INVALID_CODE -> {
                rootView.couponCodeResult.setTextColor(
                    ContextCompat.getColor(rootView.context, R.color.baseOne)
                )
                rootView.couponCodeResult.visibility = View.VISIBLE
                rootView.couponCodeResult.setTextIfNotEqual(
                    rootView.context.getString(R.string.promo_code_error, uiModel.couponCodeSubmitted)
                )
            }
            InputtedCouponResult.FAIL_COMBINE_CREDIT_CARD_DISCOUNT -> {
                rootView.couponCodeResult.setTextColor(
                    ContextCompat.getColor(rootView.context, R.color.baseOne)
                )
                rootView.couponCodeResult.visibility = View.VISIBLE
                rootView.couponCodeResult.setTextIfNotEqual(
                    rootView.context.getString(
                        R.string.promo_code_incompatible_with_credit_card_discount,
                        uiModel.couponCodeSubmitted
                    )
                )
            }
            InputtedCouponResult.FAIL_WITH_SPECIAL_MSG -> {
                rootView.couponCodeResult.setTextColor(
                    ContextCompat.getColor(rootView.context, R.color.baseOne)
                )
                rootView.couponCodeResult.visibility = View.VISIBLE
                rootView.couponCodeResult.setTextIfNotEqual(uiModel.couponResultMessage)
            }
            InputtedCouponResult.NONE -> {
                rootView.couponCodeResult.visibility = View.GONE
            }
        }
    }

    private fun onInputCodeApply() {
        // The state moves to Loading before the listener is called, so the input is already
        // disabled. It stays in Loading until a new model arrives through updateItem.
        updateItem(getUiModel().copy(buttonState = ButtonState.Loading))
        listener?.onApplyCodeClick(getUiModel().inputCode) ?: Timber.w("Apply clicked but listener is null")
    }

    /**
     * Every input and result field is cleared, but campaignCoupon is kept, so the campaign card
     * can reappear once the input is empty.
     */
    private fun onInputCodeRemove() {
        updateItem(
            getUiModel().copy(
                inputCode = "",
                buttonState = ButtonState.None,
                inputtedCouponResult = InputtedCouponResult.NONE,
                couponCodeSubmitted = null,
                couponResultMessage = null
            ))
    }

    /**
     * Nothing happens when there is no campaign coupon. The first update copies the campaign code
     * into the input; onInputCodeApply then reads that new inputCode, sets Loading and sends it to
     * the listener.
     */
    private fun onCampaignCodeApply() {
        getUiModel().campaignCoupon?.let {
            val updatedUiModel = getUiModel().copy(
                inputCode = it.couponCode
            )
            updateItem(updatedUiModel)
            onInputCodeApply()
        }
    }

    /**
     * The model must be assigned before notifyChanged, because the bind helpers read uiModel when
     * the payload rebind runs.
     */
    fun updateItem(newUiModel: UiModel) {
        uiModel = newUiModel
        notifyChanged(getUiModel())
    }
}
