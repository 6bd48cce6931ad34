/*
 * Binds the four views of a ReviewDetailItemVh from its row view and clears them on unbind. The
 * constructor must run before unbind, and unbind may run only once.
 */
package com.torbeto.torbeto.usecases.checkout.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

/**
 * Wires the marker, title, content and edit views of a review detail row.
 */
public class ReviewDetailItem$ReviewDetailItemVh_ViewBinding implements Unbinder {
  private ReviewDetailItem.ReviewDetailItemVh target;

  @UiThread
  public ReviewDetailItem$ReviewDetailItemVh_ViewBinding(ReviewDetailItem.ReviewDetailItemVh target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the layout lacks the id. The typed lookups
    // also check that the view is a TextView.
    target.indicator = Utils.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewDetailItem.ReviewDetailItemVh target = this.target;
    // Because target is cleared first, any later unbind throws instead of touching the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.title = null;
    target.content = null;
    target.edit = null;
  }
}
