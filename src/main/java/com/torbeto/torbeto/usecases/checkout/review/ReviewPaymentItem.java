/*
 * Renders the price breakdown row of the checkout review: subtotal, optional discount lines,
 * delivery incentive or surcharge, early-delivery incentive, credits, delivery fee with an
 * optional struck-through price, and the grand total. Groupie inflates getLayout, wraps it through
 * createViewHolder, then calls bind, which pushes values from the CartPriceDetail and Delivery
 * captured at construction into each header/value pair. Most optional rows set VISIBLE or GONE in
 * both branches on every bind, so a reused holder drops the state of an earlier binding. Delivery
 * fee styling comes from CartSummaryDeliveryFeeUiModel, whose title, scratch-off and price types
 * drive three switches.
 */
package com.torbeto.torbeto.usecases.checkout.review;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.CartPriceDetail;
import com.torbeto.torbeto.models.Delivery;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.usecases.cart.cart_view.CartSummaryDeliveryFeeUiModel;
import com.torbeto.torbeto.utils.StringUtils;
import com.xwray.groupie.Item;
import com.xwray.groupie.ViewHolder;

/**
 * Review payment item
 */

class ReviewPaymentItem extends Item<ReviewPaymentItem.ReviewPaymentItemVh> {

    /**
     * Source of every amount except the two delivery incentive rows.
     */
    private final CartPriceDetail mCartPriceDetail;
    /**
     * Used only for the delivery incentive and early-delivery incentive rows.
     */
    private final Delivery mDeliverySlot;

    ReviewPaymentItem(@NonNull CartPriceDetail cartPriceDetail, @NonNull Delivery deliverySlot) {
        mCartPriceDetail = cartPriceDetail;
        mDeliverySlot = deliverySlot;
    }

    /**
     * position is unused; the output depends only on the two constructor arguments, so rebinding
     * the same item gives the same screen.
     */
    @Override
    public void bind(@NonNull ReviewPaymentItemVh holder, int position) {

        // Subtotal
        showSubtotal(holder.mSubtotalValue, mCartPriceDetail);

        // Coupon discount
        showDiscount(holder.mDiscountHeader, holder.mDiscountValue, mCartPriceDetail);

        // LiveUp first-time discount
        showLiveupFirstTimeDiscount(holder);

        // Group Buy discounts
        showGroupDiscount(holder.mGroupDiscountHeader, holder.mGroupDiscountValue, mCartPriceDetail);

        // Credit card specific discounts
        showCreditCardDiscount(holder.mCreditCardDiscountHeader, holder.mCreditCardDiscountValue, mCartPriceDetail);

        // Delivery surcharge / incentives
        showDeliverySurchargeOrIncentive(holder, mDeliverySlot);

        // Show EDO incentives if early delivery option was chosen
        showEarlyDeliveryIncentive(holder.mEarlyDeliveryIncentiveHeader, holder.mEarlyDeliveryIncentiveValue, mDeliverySlot);

        // Credit
        showCredits(holder.mCreditsHeader, holder.mCreditsValue, mCartPriceDetail);

        // Delivery
        showDeliveryFee(holder.mDeliveryHeader, holder.mDeliveryValue, holder.mStrikeThroughDeliveryFee);

        // Total
        showTotal(holder.mTotalValue, mCartPriceDetail);
    }

    private void showSubtotal(@NonNull TextView subtotalValue, @NonNull CartPriceDetail cartPriceDetail) {
        subtotalValue.setText(cartPriceDetail.getSubTotal().getFormattedValue());
    }

    /**
     * Coupon row visibility follows hasCouponDiscount. The value text is set even when the row
     * ends up GONE.
     */
    private void showDiscount(@NonNull TextView discountHeader, @NonNull TextView discountValue, @NonNull CartPriceDetail cartPriceDetail) {
        boolean showDiscount = cartPriceDetail.hasCouponDiscount();
        discountHeader.setVisibility(showDiscount ? View.VISIBLE : View.GONE);
        discountValue.setVisibility(showDiscount ? View.VISIBLE : View.GONE);
        discountValue.setText(cartPriceDetail.getDiscount().getFormattedValueAsNegative());
    }

    /**
     * Shows three views when the LiveUp signup discount is positive. A zero or negative amount
     * hides all three. The value is shown negated through getFormattedValueAsNegative.
     */
    private void showLiveupFirstTimeDiscount(ReviewPaymentItemVh itemVh) {
        Context context = itemVh.itemView.getContext();
        Money liveupSignupDiscount = mCartPriceDetail.getLiveupSignupDiscount();

        if (liveupSignupDiscount.isPositive()) {
            itemVh.mLiveupDiscountHeader.setVisibility(View.VISIBLE);
            itemVh.mLiveupDiscountValue.setVisibility(View.VISIBLE);
            itemVh.mLiveupDiscountSubheader.setVisibility(View.VISIBLE);
            // The header is a Spanned that StringUtils builds from the liveup_first_time_discount
            // string, the header view, the ic_liveup_text drawable and the "LiveUp" text, rather
            // than plain string text.
            Spanned spanned = StringUtils.replaceHtmlTextWithImage(context,
                    context.getString(R.string.liveup_first_time_discount),
                    itemVh.mLiveupDiscountHeader, R.drawable.ic_liveup_text,
                    0, "LiveUp");
            itemVh.mLiveupDiscountHeader.setText(spanned);
            itemVh.mLiveupDiscountValue.setText(liveupSignupDiscount.getFormattedValueAsNegative());
            // Runs after the subheader was forced VISIBLE above, and may hide it again when there
            // is no description.
            showLiveUpDiscountSubtitle(itemVh, mCartPriceDetail);
        } else {
            itemVh.mLiveupDiscountHeader.setVisibility(View.GONE);
            itemVh.mLiveupDiscountValue.setVisibility(View.GONE);
            itemVh.mLiveupDiscountSubheader.setVisibility(View.GONE);
        }
    }

    /**
     * Group row visibility follows hasGroupDiscount. Its value text comes from getDiscount, the
     * same amount the coupon row uses.
     */
    private void showGroupDiscount(@NonNull TextView groupDiscountHeader, @NonNull TextView groupDiscountValue, @NonNull CartPriceDetail cartPriceDetail) {
        boolean showGroupDiscount = cartPriceDetail.hasGroupDiscount();
        groupDiscountHeader.setVisibility(showGroupDiscount ? View.VISIBLE : View.GONE);
        groupDiscountValue.setVisibility(showGroupDiscount ? View.VISIBLE : View.GONE);
        groupDiscountValue.setText(cartPriceDetail.getDiscount().getFormattedValueAsNegative());
    }

    /**
     * Visibility is keyed on the discount type, not on the amount; the value text again comes from
     * getDiscount.
     */
    private void showCreditCardDiscount(@NonNull TextView ccDiscountHeader, @NonNull TextView ccDiscountValue, @NonNull CartPriceDetail cartPriceDetail) {
        // Discount type 3 is the credit card discount
        boolean showCcDiscount = cartPriceDetail.getDiscountType() == 3;
        ccDiscountHeader.setVisibility(showCcDiscount ? View.VISIBLE : View.GONE);
        ccDiscountValue.setVisibility(showCcDiscount ? View.VISIBLE : View.GONE);
        ccDiscountValue.setText(cartPriceDetail.getDiscount().getFormattedValueAsNegative());
    }

    private void showDeliverySurchargeOrIncentive(@NonNull ReviewPaymentItemVh itemVh, @NonNull Delivery deliverySlot) {

        // show this if (a) there is a delivery surcharge, or (b) there is delivery incentive
        // show nothing if there is no delivery surcharge and no (or zero) delivery incentive (hide both title and price)

        Context context = itemVh.itemView.getContext();
        // The sign of the incentive picks the case. Zero hides both views. Negative uses the
        // delivery_incentives title and the signed formatted value in green. Positive uses the
        // delivery_surcharge title and the absolute value in gray. A negative incentive therefore
        // keeps its minus sign; a positive one is shown without a sign.
        Money deliveryIncentive = deliverySlot.getIncentiveAmount();

        // These stay empty unless one of the sign branches below assigns them.
        String titleString = "";
        String valueString = "";

        if (deliveryIncentive.isZero()) {
            itemVh.mDeliveryIncentiveHeader.setVisibility(View.GONE);
            itemVh.mDeliveryIncentiveValue.setVisibility(View.GONE);
        } else {
            if (deliveryIncentive.isNegative()) {
                // Discount
                titleString = context.getString(R.string.delivery_incentives);
                valueString = deliveryIncentive.getFormattedValue();
                // The colour is set in each branch because the same TextView may be reused for the
                // other case on a later bind.
                itemVh.mDeliveryIncentiveValue.setTextColor(ContextCompat.getColor(context, R.color.greenOne));
            } else if (deliveryIncentive.isPositive()) {
                // Surcharge
                titleString = context.getString(R.string.delivery_surcharge);
                valueString = deliveryIncentive.getFormattedAbsValue();
                itemVh.mDeliveryIncentiveValue.setTextColor(ContextCompat.getColor(context, R.color.gray333));
            }

            itemVh.mDeliveryIncentiveHeader.setVisibility(View.VISIBLE);
            itemVh.mDeliveryIncentiveValue.setVisibility(View.VISIBLE);
            itemVh.mDeliveryIncentiveHeader.setText(titleString);
            itemVh.mDeliveryIncentiveValue.setText(valueString);
        }
    }

    private void showEarlyDeliveryIncentive(@NonNull TextView edoIncentiveHeader,
                                            @NonNull TextView edoIncentiveValue,
                                            @NonNull Delivery deliverySlot) {

        // Both conditions are required: an accepted early delivery with a zero incentive still
        // hides the row.
        if (deliverySlot.userHasAcceptedEarlyDelivery() && deliverySlot.getEdoIncentiveAmount().isNotZero()) {
            edoIncentiveHeader.setVisibility(View.VISIBLE);
            edoIncentiveValue.setVisibility(View.VISIBLE);
            edoIncentiveValue.setText(deliverySlot.getEdoIncentiveAmount().getFormattedValue());
        } else {
            edoIncentiveHeader.setVisibility(View.GONE);
            edoIncentiveValue.setVisibility(View.GONE);
        }
    }

    private void showCredits(@NonNull TextView creditsHeader, @NonNull TextView creditsValue, @NonNull CartPriceDetail cartPriceDetail) {
        // Credits show only when the used credit's double value is above 0; zero or negative hides
        // the pair. The value text is set either way.
        boolean showCredits = cartPriceDetail.getUsedCredit().getDoubleValue() > 0;
        creditsHeader.setVisibility(showCredits ? View.VISIBLE : View.GONE);
        creditsValue.setVisibility(showCredits ? View.VISIBLE : View.GONE);
        creditsValue.setText(cartPriceDetail.getUsedCredit().getFormattedValueAsNegative());
    }

    private void showDeliveryFee(@NonNull TextView deliveryHeader, @NonNull TextView deliveryValue, @NonNull TextView deliveryStrikeThroughFee) {

        Context context = deliveryValue.getContext();
        // The fee model is derived from the same CartPriceDetail; the switches below read its
        // title, scratch-off and price types.
        CartSummaryDeliveryFeeUiModel uiModel = CartSummaryDeliveryFeeUiModel.newInstance(mCartPriceDetail, false);

        // This sets coarse visibility first, and each switch below then overrides its own view, so
        // the later switch wins. For example, getShouldShow true with scratch-off SHOW_NONE ends
        // with the strike-through view GONE.
        if (!uiModel.getShouldShow()) {
            deliveryHeader.setVisibility(View.GONE);
            deliveryValue.setVisibility(View.GONE);
            deliveryStrikeThroughFee.setVisibility(View.GONE);
        } else {
            deliveryHeader.setVisibility(View.VISIBLE);
            deliveryValue.setVisibility(View.VISIBLE);
            deliveryStrikeThroughFee.setVisibility(View.VISIBLE);
        }

        switch (uiModel.getTitleType()) {
            case SHOW_LIVEUP: {
                // The liveup title is wrapped in a SpannableString because this StringUtils
                // variant takes a spannable rather than HTML text, unlike the one in the LiveUp
                // discount row.
                final SpannableString spannableString = new SpannableString(context.getString(R.string.delivery_fee_picker_title_liveup));
                final Spanned spanned = StringUtils.replaceTextWithImage(
                        context,
                        spannableString,
                        deliveryHeader,
                        R.drawable.ic_liveup_text,
                        0,
                        "LiveUp");
                deliveryHeader.setText(spanned);
                deliveryHeader.setVisibility(View.VISIBLE);
                break;
            }
            case SHOW_NORMAL:
                deliveryHeader.setText(R.string.delivery_fee);
                deliveryHeader.setVisibility(View.VISIBLE);
                break;
            case SHOW_NONE:
                deliveryHeader.setVisibility(View.GONE);
                break;
            // Any other title type is treated like SHOW_NONE.
            default:
                deliveryHeader.setVisibility(View.GONE);
                break;
        }

        switch (uiModel.getScratchOffType()) {
            // The scratch-off text appears struck through because the holder constructor set the
            // strike-through paint flag once on this view.
            case SHOW_SCRATCH_OFF:
                deliveryStrikeThroughFee.setText(uiModel.getScratchOffValue().getFormattedValue());
                deliveryStrikeThroughFee.setVisibility(View.VISIBLE);
                break;
            case SHOW_NONE:
                deliveryStrikeThroughFee.setVisibility(View.GONE);
                break;
            default:
                deliveryStrikeThroughFee.setVisibility(View.GONE);
                break;
        }

        // SHOW_GREEN_FREE shows the free label in green. SHOW_GRAY_PRICE shows the model's price
        // value in gray. Anything else hides the value.
        switch (uiModel.getPriceType()) {
            case SHOW_GREEN_FREE:
                showGreenFreeDelivery(deliveryValue);
                break;
            case SHOW_GRAY_PRICE:
                showGrayDeliveryFee(deliveryValue, uiModel.getPriceValue());
                break;
            case SHOW_NONE:
                deliveryValue.setVisibility(View.GONE);
                break;
            default:
                deliveryValue.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The colour is set explicitly because the gray variant below recolours the same view; without
     * this, a reused view could show "free" in gray.
     */
    private void showGreenFreeDelivery(@NonNull TextView orderDeliveryFee) {
        orderDeliveryFee.setText(orderDeliveryFee.getContext().getString(R.string.free));
        orderDeliveryFee.setTextColor(ContextCompat.getColor(orderDeliveryFee.getContext(), R.color.greenOne));
        orderDeliveryFee.setVisibility(View.VISIBLE);
    }

    private void showGrayDeliveryFee(@NonNull TextView orderDeliveryFee, @NonNull Money price) {
        orderDeliveryFee.setText(price.getFormattedValue());
        orderDeliveryFee.setTextColor(ContextCompat.getColor(orderDeliveryFee.getContext(), R.color.gray333));
        orderDeliveryFee.setVisibility(View.VISIBLE);
    }

    /**
     * The grand total is read straight from CartPriceDetail, not summed from the rows shown above.
     */
    private void showTotal(@NonNull TextView totalValue, @NonNull CartPriceDetail cartPriceDetail) {
        totalValue.setText(cartPriceDetail.getGrandTotal().getFormattedValue());
    }

    @NonNull
    @Override
    public ReviewPaymentItemVh createViewHolder(@NonNull View itemView) {
        // The holder binds its views in its constructor, so it is usable as soon as it is
        // returned.
        return new ReviewPaymentItemVh(itemView);
    }

    @Override
    public int getLayout() {
        // This layout must contain every id the holder binds, or binding throws when the holder is
        // created.
        return R.layout.item_layout_cart_review_payment;
    }

    /**
     * A null description hides the subheader. Otherwise the description is formatted into the
     * liveup_first_time_discount_subtitle string.
     */
    private void showLiveUpDiscountSubtitle(ReviewPaymentItemVh itemVh, CartPriceDetail cartPriceDetail) {
        final String liveUpDiscountDescription = cartPriceDetail.getLiveupSignupDiscountDescription();
        
        if (liveUpDiscountDescription == null) {
            itemVh.mLiveupDiscountSubheader.setVisibility(View.GONE);
        } else {
            itemVh.mLiveupDiscountSubheader.setVisibility(View.VISIBLE);
            itemVh.mLiveupDiscountSubheader.setText(itemVh.mLiveupDiscountSubheader.getContext().getString(
                    R.string.liveup_first_time_discount_subtitle, liveUpDiscountDescription));
        }
    }

    /**
     * The fields are package-visible so the ButterKnife binding can assign them directly.
     */
    protected static class ReviewPaymentItemVh extends ViewHolder {

        @BindView(R.id.subtotal_value)
        TextView mSubtotalValue;

        @BindView(R.id.discount_header)
        TextView mDiscountHeader;

        @BindView(R.id.discount_value)
        TextView mDiscountValue;

        @BindView(R.id.liveup_discount_header)
        TextView mLiveupDiscountHeader;

        @BindView(R.id.liveup_discount_value)
        TextView mLiveupDiscountValue;

        @BindView(R.id.liveup_discount_subheader)
        TextView mLiveupDiscountSubheader;

        @BindView(R.id.group_discount_header)
        TextView mGroupDiscountHeader;

        @BindView(R.id.group_discount_value)
        TextView mGroupDiscountValue;

        @BindView(R.id.credit_card_discount_header)
        TextView mCreditCardDiscountHeader;

        @BindView(R.id.credit_card_discount_value)
        TextView mCreditCardDiscountValue;

        @BindView(R.id.delivery_incentive_header)
        TextView mDeliveryIncentiveHeader;

        @BindView(R.id.delivery_incentive_value)
        TextView mDeliveryIncentiveValue;

        @BindView(R.id.early_delivery_incentive_header)
        TextView mEarlyDeliveryIncentiveHeader;

        @BindView(R.id.early_delivery_incentive_value)
        TextView mEarlyDeliveryIncentiveValue;

        @BindView(R.id.credits_header)
        TextView mCreditsHeader;

        @BindView(R.id.credits_value)
        TextView mCreditsValue;

        @BindView(R.id.delivery_header)
        TextView mDeliveryHeader;

        @BindView(R.id.delivery_price_strike_through)
        TextView mStrikeThroughDeliveryFee;

        @BindView(R.id.delivery_value)
        TextView mDeliveryValue;

        @BindView(R.id.total_value)
        TextView mTotalValue;

        ReviewPaymentItemVh(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // OR-ing into the existing flags keeps any paint flags the layout set. It runs once
            // per holder because bind never changes paint flags.
            mStrikeThroughDeliveryFee.setPaintFlags(mStrikeThroughDeliveryFee.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
