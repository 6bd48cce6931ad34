/*
 * Drives the coupon-code row of the checkout payment list. The row has an edit field, a view
 * flipper that switches between states, a message line for errors or success, and an optional
 * campaign coupon card. bind must run first: it installs the text watcher and click handlers and
 * stores the coupon that the watcher and the campaign apply button read later. Nothing is redeemed
 * or removed here. Edits, apply, remove and campaign taps only post CouponCodeChangedEvent,
 * RedeemPromoCodeEvent or RemovePromoCodeEvent on the shared bus, and the result comes back as a
 * fresh call to bind.
 */
package com.torbeto.torbeto.usecases.checkout.payment.list_payments;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.events.CouponCodeChangedEvent;
import com.torbeto.torbeto.events.RedeemPromoCodeEvent;
import com.torbeto.torbeto.usecases.checkout.payment.RemovePromoCodeEvent;
import com.torbeto.torbeto.usecases.fourninety.api.response.Coupon;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

final class CouponCodeViewHolder {

    @BindView(R.id.coupon_code_edit_text) EditText mCouponCodeEditText;
    @BindView(R.id.coupon_code_apply) RMTextView mCouponCodeApply;
    @BindView(R.id.coupon_code_remove) RMTextView mCouponCodeRemove;
    @BindView(R.id.promoCodeErrorMessage) RMTextView promoCodeError;
    /**
     * The flipper's children are used by index. Child 0 is shown when a success message is bound,
     * child 1 when the field has text, and child 2 while a redeem or remove request is pending.
     */
    @BindView(R.id.apply_view_flipper) ViewFlipper mApplyViewFlipper;

    @BindView(R.id.campaign_coupon_layout) ViewGroup mCampaignCouponLayout;
    @BindView(R.id.coupon_title) TextView mCampaignCouponTitle;
    @BindView(R.id.coupon_description) TextView mCampaignDescription;
    @BindView(R.id.apply_button) RMButton mCampaignApplyButton;
    @BindView(R.id.coupon_code) TextView mCampaignCouponCode;

    private final View itemView;
    /**
     * Fires on every edit, whether typed or set in code. It posts the current text on the bus,
     * toggles the flipper, and rechecks the campaign card so the card hides once the field holds
     * the campaign code.
     */
    private final TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String code = s.toString();
            BusProvider.getInstance().post(new CouponCodeChangedEvent(code));
            boolean hasText = !TextUtils.isEmpty(code);
            setVisibilityOfApplyButton(hasText);
            tryShowCampaignCoupon(mCoupon);
        }
    };
    /**
     * Coupon from the last bind, where null means there is no campaign card. The watcher and the
     * campaign apply click both read it, so they depend on bind having run.
     */
    private Coupon mCoupon;

    public CouponCodeViewHolder(View itemView) {
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    /**
     * With text, the flipper jumps to child 1. Without text it becomes INVISIBLE rather than GONE,
     * so it still takes up its space in the layout.
     */
    private void setVisibilityOfApplyButton(boolean showButton) {
        if (showButton) {
            mApplyViewFlipper.setDisplayedChild(1);
            mApplyViewFlipper.setVisibility(View.VISIBLE);
        } else {
            mApplyViewFlipper.setVisibility(View.INVISIBLE);
        }
    }

    public void bind(String promoCode, String successMessage, String promoCodeErrorMessage, @Nullable Coupon coupon) {
        mCoupon = coupon;

        // The watcher is detached while the bound code is written, so rebinding does not post a
        // CouponCodeChangedEvent for text the user never typed. It is re-attached right after.
        mCouponCodeEditText.removeTextChangedListener(mWatcher);
        mCouponCodeEditText.setText(promoCode);
        // promoCode must be non-null, because its length places the cursor at the end of the text.
        mCouponCodeEditText.setSelection(promoCode.length());
        mCouponCodeEditText.addTextChangedListener(mWatcher);
        // The keyboard's Done action redeems exactly like the apply button. Returning true
        // consumes Done, and any other action returns false so default handling continues.
        mCouponCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    applyCouponCode();
                    return true;
                } else {
                    return false;
                }
            }
        });

        mCouponCodeApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCouponCode();
            }
        });

        mCouponCodeRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading child is shown before the removal event is posted. The next bind
                // decides what replaces it.
                showLoadingBar();
                BusProvider.getInstance().post(new RemovePromoCodeEvent());
            }
        });

        setVisibilityOfApplyButton(!TextUtils.isEmpty(promoCode));

        // An error message wins over a success message: if both are non-empty, only the error is
        // shown, in baseOne. Success is shown in greenOne and also flips to child 0. With neither
        // message, the line is removed with GONE.
        if (!TextUtils.isEmpty(promoCodeErrorMessage)) {
            promoCodeError.setText(promoCodeErrorMessage);
            promoCodeError.setVisibility(View.VISIBLE);
            promoCodeError.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.baseOne));
        } else if (!TextUtils.isEmpty(successMessage)) {
            promoCodeError.setVisibility(View.VISIBLE);
            mApplyViewFlipper.setDisplayedChild(0);
            promoCodeError.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.greenOne));
            promoCodeError.setText(successMessage);
            promoCodeError.setVisibility(View.VISIBLE);
        } else {
            promoCodeError.setVisibility(View.GONE);
        }

        tryShowCampaignCoupon(coupon);
    }

    /**
     * The card is hidden when there is no coupon or when the field already holds the coupon's
     * code. Otherwise the title, description and code are filled, with the code passed through an
     * HTML-formatted string resource.
     */
    private void tryShowCampaignCoupon(Coupon coupon) {
        if (coupon == null) {
            mCampaignCouponLayout.setVisibility(View.GONE);
            return;
        }

        if (isCampaignCouponApplied(coupon)) {
            mCampaignCouponLayout.setVisibility(View.GONE);
            return;
        }

        mCampaignCouponLayout.setVisibility(View.VISIBLE);

        Context context = itemView.getContext();

        mCampaignCouponTitle.setText(coupon.getTitle());
        mCampaignDescription.setText(coupon.getDescription());
        Spanned format = StringUtils.getSpannedFromHtmlString(context.getString(R.string.checkout_coupon_code,
                coupon.getCouponCode()));
        mCampaignCouponCode.setText(format);
    }

    /**
     * The comparison ignores case, so the field text "summer10" matches the coupon code "SUMMER10"
     * and counts as applied.
     */
    private boolean isCampaignCouponApplied(@NonNull Coupon coupon) {
        int compareToIgnoreCase = mCouponCodeEditText.getText().toString().compareToIgnoreCase(coupon.getCouponCode());
        return compareToIgnoreCase == 0;
    }

    /**
     * Hides the keyboard, shows the loading child, and posts the field text as typed, with no
     * trimming. The Done action can reach this method even when the field is empty.
     */
    private void applyCouponCode() {
        AppUtils.getInstance(itemView.getContext());
        AppUtils.hideKeyboard(itemView);
        String code = mCouponCodeEditText.getText().toString();
        showLoadingBar();
        BusProvider.getInstance().post(new RedeemPromoCodeEvent(code));
    }

    private void showLoadingBar() {
        mApplyViewFlipper.setDisplayedChild(2);
    }

    /**
     * Writing the campaign code into the field runs the watcher, which posts the change and hides
     * the card. performClick then sends it down the same redeem path as the apply button. mCoupon
     * must be non-null here.
     */
    @OnClick(R.id.apply_button)
    void onCampaignCouponApplyClick() {
        mCouponCodeEditText.setText(mCoupon.getCouponCode());
        mCouponCodeApply.performClick();
    }
}
