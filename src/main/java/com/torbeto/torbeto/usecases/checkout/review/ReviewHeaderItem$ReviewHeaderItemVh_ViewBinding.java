/*
 * Binds the header holder's title field to its TextView in the inflated layout and clears it again
 * on unbind. The holder's ButterKnife.bind call creates this binding.
 */
package com.torbeto.torbeto.usecases.checkout.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class ReviewHeaderItem$ReviewHeaderItemVh_ViewBinding implements Unbinder {
  private ReviewHeaderItem.ReviewHeaderItemVh target;

  @UiThread
  public ReviewHeaderItem$ReviewHeaderItemVh_ViewBinding(ReviewHeaderItem.ReviewHeaderItemVh target,
      View source) {
    this.target = target;

    // Fails when the layout has no view with this id or the view is not a TextView, so the layout
    // and the field must agree.
    target.title = Utils.findRequiredViewAsType(source, R.id.cartHeaderTitle, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewHeaderItem.ReviewHeaderItemVh target = this.target;
    // Unbinding works only once. A second call throws because the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
