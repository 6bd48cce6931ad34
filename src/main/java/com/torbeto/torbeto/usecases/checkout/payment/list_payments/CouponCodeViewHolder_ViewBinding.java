/*
 * Connects CouponCodeViewHolder's annotated fields to views found under the source view, and
 * routes clicks on the campaign apply button to onCampaignCouponApplyClick. The constructor does
 * every lookup at once, and each lookup is required, so a missing id or a wrong view type fails
 * during construction rather than later. unbind reverses the work: it clears each field, detaches
 * the click listener and can be called only once.
 */
package com.torbeto.torbeto.usecases.checkout.payment.list_payments;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

public final class CouponCodeViewHolder_ViewBinding implements Unbinder {
  private CouponCodeViewHolder target;

  /**
   * Keeps the apply button so that unbind can remove its click listener.
   */
  private View view2131230786;

  @UiThread
  public CouponCodeViewHolder_ViewBinding(final CouponCodeViewHolder target, View source) {
    this.target = target;

    View view;
    target.mCouponCodeEditText = Utils.findRequiredViewAsType(source, R.id.coupon_code_edit_text, "field 'mCouponCodeEditText'", EditText.class);
    target.mCouponCodeApply = Utils.findRequiredViewAsType(source, R.id.coupon_code_apply, "field 'mCouponCodeApply'", RMTextView.class);
    target.mCouponCodeRemove = Utils.findRequiredViewAsType(source, R.id.coupon_code_remove, "field 'mCouponCodeRemove'", RMTextView.class);
    target.promoCodeError = Utils.findRequiredViewAsType(source, R.id.promoCodeErrorMessage, "field 'promoCodeError'", RMTextView.class);
    target.mApplyViewFlipper = Utils.findRequiredViewAsType(source, R.id.apply_view_flipper, "field 'mApplyViewFlipper'", ViewFlipper.class);
    target.mCampaignCouponLayout = Utils.findRequiredViewAsType(source, R.id.campaign_coupon_layout, "field 'mCampaignCouponLayout'", ViewGroup.class);
    target.mCampaignCouponTitle = Utils.findRequiredViewAsType(source, R.id.coupon_title, "field 'mCampaignCouponTitle'", TextView.class);
    target.mCampaignDescription = Utils.findRequiredViewAsType(source, R.id.coupon_description, "field 'mCampaignDescription'", TextView.class);
    // A single lookup serves both the field and the click method, and the view is cast to RMButton
    // afterwards.
    view = Utils.findRequiredView(source, R.id.apply_button, "field 'mCampaignApplyButton' and method 'onCampaignCouponApplyClick'");
    target.mCampaignApplyButton = Utils.castView(view, R.id.apply_button, "field 'mCampaignApplyButton'", RMButton.class);
    view2131230786 = view;
    // ButterKnife's debouncing listener ignores clicks that arrive too soon after another click.
    // Without it, a double tap could post two redeem events.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCampaignCouponApplyClick();
      }
    });
    target.mCampaignCouponCode = Utils.findRequiredViewAsType(source, R.id.coupon_code, "field 'mCampaignCouponCode'", TextView.class);
  }

  @Override
  public void unbind() {
    CouponCodeViewHolder target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCouponCodeEditText = null;
    target.mCouponCodeApply = null;
    target.mCouponCodeRemove = null;
    target.promoCodeError = null;
    target.mApplyViewFlipper = null;
    target.mCampaignCouponLayout = null;
    target.mCampaignCouponTitle = null;
    target.mCampaignDescription = null;
    target.mCampaignApplyButton = null;
    target.mCampaignCouponCode = null;

    // Detaching the listener drops the anonymous class that holds the target, so the button no
    // longer keeps the holder reachable.
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
  }
}
