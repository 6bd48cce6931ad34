/*
 * Binds the callout holder's calloutView field to the MembershipCalloutView in the inflated layout
 * and clears it on unbind. The holder's ButterKnife.bind call creates this binding.
 */
package com.torbeto.torbeto.usecases.checkout.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.membership.MembershipCalloutView;

public class ReviewLiveupItem$ReviewLiveupItemVh_ViewBinding implements Unbinder {
  private ReviewLiveupItem.ReviewLiveupItemVh target;

  @UiThread
  public ReviewLiveupItem$ReviewLiveupItemVh_ViewBinding(ReviewLiveupItem.ReviewLiveupItemVh target,
      View source) {
    this.target = target;

    // Fails if the layout lacks this id or the view found is not a MembershipCalloutView, so the
    // layout and the field type must match.
    target.calloutView = Utils.findRequiredViewAsType(source, R.id.liveup_callout, "field 'calloutView'", MembershipCalloutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewLiveupItem.ReviewLiveupItemVh target = this.target;
    // Unbinding works only once. A repeated call throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calloutView = null;
  }
}
