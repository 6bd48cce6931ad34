/*
 * Looks up the seven views of the quick reorder card by id in the source view, assigns them to the
 * matching fields of a QuickReorderViewHolder, and clears them on unbind. Each lookup requires the
 * view to exist and be of the named type, and the quoted field name is used in the failure
 * message.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class QuickReorderViewHolder_ViewBinding implements Unbinder {
  private QuickReorderViewHolder target;

  @UiThread
  public QuickReorderViewHolder_ViewBinding(QuickReorderViewHolder target, View source) {
    this.target = target;

    target.mQuickReorderLayout = Utils.findRequiredViewAsType(source, R.id.quick_reorder, "field 'mQuickReorderLayout'", ViewGroup.class);
    target.mHeaderOrderDate = Utils.findRequiredViewAsType(source, R.id.header_order_date, "field 'mHeaderOrderDate'", TextView.class);
    target.mOrderDate = Utils.findRequiredViewAsType(source, R.id.order_date_text, "field 'mOrderDate'", TextView.class);
    target.mHeaderPriceText = Utils.findRequiredViewAsType(source, R.id.header_price, "field 'mHeaderPriceText'", TextView.class);
    target.mPriceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'mPriceText'", TextView.class);
    target.mOrderStatusTitle = Utils.findRequiredViewAsType(source, R.id.easy_reorder_title, "field 'mOrderStatusTitle'", TextView.class);
    target.mOrderStatusDescription = Utils.findRequiredViewAsType(source, R.id.easy_reorder_description, "field 'mOrderStatusDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickReorderViewHolder target = this.target;
    // Unbinding twice throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuickReorderLayout = null;
    target.mHeaderOrderDate = null;
    target.mOrderDate = null;
    target.mHeaderPriceText = null;
    target.mPriceText = null;
    target.mOrderStatusTitle = null;
    target.mOrderStatusDescription = null;
  }
}
