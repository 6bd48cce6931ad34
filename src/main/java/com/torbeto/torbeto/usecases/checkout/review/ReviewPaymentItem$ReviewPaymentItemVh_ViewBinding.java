/*
 * Connects the payment review holder's TextView fields to the views in its inflated row, and
 * detaches them again. The constructor looks up each id under source and stores the view in the
 * matching field on the target. unbind clears the stored target first and then nulls every field,
 * so a second call throws instead of running twice. ReviewPaymentItemVh's constructor runs this
 * through ButterKnife.bind before it touches mStrikeThroughDeliveryFee, so the fields are filled
 * by then.
 */
package com.torbeto.torbeto.usecases.checkout.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class ReviewPaymentItem$ReviewPaymentItemVh_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
   */
  private ReviewPaymentItem.ReviewPaymentItemVh target;

  @UiThread
  public ReviewPaymentItem$ReviewPaymentItemVh_ViewBinding(ReviewPaymentItem.ReviewPaymentItemVh target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent under source or is not a TextView. The
    // quoted field name is its description for that error, so the layout must contain all twenty
    // ids.
    target.mSubtotalValue = Utils.findRequiredViewAsType(source, R.id.subtotal_value, "field 'mSubtotalValue'", TextView.class);
    target.mDiscountHeader = Utils.findRequiredViewAsType(source, R.id.discount_header, "field 'mDiscountHeader'", TextView.class);
    target.mDiscountValue = Utils.findRequiredViewAsType(source, R.id.discount_value, "field 'mDiscountValue'", TextView.class);
    target.mLiveupDiscountHeader = Utils.findRequiredViewAsType(source, R.id.liveup_discount_header, "field 'mLiveupDiscountHeader'", TextView.class);
    target.mLiveupDiscountValue = Utils.findRequiredViewAsType(source, R.id.liveup_discount_value, "field 'mLiveupDiscountValue'", TextView.class);
    target.mLiveupDiscountSubheader = Utils.findRequiredViewAsType(source, R.id.liveup_discount_subheader, "field 'mLiveupDiscountSubheader'", TextView.class);
    target.mGroupDiscountHeader = Utils.findRequiredViewAsType(source, R.id.group_discount_header, "field 'mGroupDiscountHeader'", TextView.class);
    target.mGroupDiscountValue = Utils.findRequiredViewAsType(source, R.id.group_discount_value, "field 'mGroupDiscountValue'", TextView.class);
    target.mCreditCardDiscountHeader = Utils.findRequiredViewAsType(source, R.id.credit_card_discount_header, "field 'mCreditCardDiscountHeader'", TextView.class);
    target.mCreditCardDiscountValue = Utils.findRequiredViewAsType(source, R.id.credit_card_discount_value, "field 'mCreditCardDiscountValue'", TextView.class);
    target.mDeliveryIncentiveHeader = Utils.findRequiredViewAsType(source, R.id.delivery_incentive_header, "field 'mDeliveryIncentiveHeader'", TextView.class);
    target.mDeliveryIncentiveValue = Utils.findRequiredViewAsType(source, R.id.delivery_incentive_value, "field 'mDeliveryIncentiveValue'", TextView.class);
    target.mEarlyDeliveryIncentiveHeader = Utils.findRequiredViewAsType(source, R.id.early_delivery_incentive_header, "field 'mEarlyDeliveryIncentiveHeader'", TextView.class);
    target.mEarlyDeliveryIncentiveValue = Utils.findRequiredViewAsType(source, R.id.early_delivery_incentive_value, "field 'mEarlyDeliveryIncentiveValue'", TextView.class);
    target.mCreditsHeader = Utils.findRequiredViewAsType(source, R.id.credits_header, "field 'mCreditsHeader'", TextView.class);
    target.mCreditsValue = Utils.findRequiredViewAsType(source, R.id.credits_value, "field 'mCreditsValue'", TextView.class);
    target.mDeliveryHeader = Utils.findRequiredViewAsType(source, R.id.delivery_header, "field 'mDeliveryHeader'", TextView.class);
    // The layout id delivery_price_strike_through feeds mStrikeThroughDeliveryFee; the id and the
    // field name do not match each other.
    target.mStrikeThroughDeliveryFee = Utils.findRequiredViewAsType(source, R.id.delivery_price_strike_through, "field 'mStrikeThroughDeliveryFee'", TextView.class);
    target.mDeliveryValue = Utils.findRequiredViewAsType(source, R.id.delivery_value, "field 'mDeliveryValue'", TextView.class);
    target.mTotalValue = Utils.findRequiredViewAsType(source, R.id.total_value, "field 'mTotalValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any fields are nulled. A
    // repeated unbind then hits the exception rather than nulling an already-released holder.
    ReviewPaymentItem.ReviewPaymentItemVh target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling drops the holder's references to the row's views. This list must cover the same
    // twenty fields the constructor assigns, or a view stays referenced after unbind.
    target.mSubtotalValue = null;
    target.mDiscountHeader = null;
    target.mDiscountValue = null;
    target.mLiveupDiscountHeader = null;
    target.mLiveupDiscountValue = null;
    target.mLiveupDiscountSubheader = null;
    target.mGroupDiscountHeader = null;
    target.mGroupDiscountValue = null;
    target.mCreditCardDiscountHeader = null;
    target.mCreditCardDiscountValue = null;
    target.mDeliveryIncentiveHeader = null;
    target.mDeliveryIncentiveValue = null;
    target.mEarlyDeliveryIncentiveHeader = null;
    target.mEarlyDeliveryIncentiveValue = null;
    target.mCreditsHeader = null;
    target.mCreditsValue = null;
    target.mDeliveryHeader = null;
    target.mStrikeThroughDeliveryFee = null;
    target.mDeliveryValue = null;
    target.mTotalValue = null;
  }
}
