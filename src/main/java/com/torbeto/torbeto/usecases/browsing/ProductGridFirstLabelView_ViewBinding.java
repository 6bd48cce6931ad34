/*
 * Binds the four label fields of a ProductGridFirstLabelView to their child views by id, and nulls
 * them again in unbind. The one-argument constructor searches for the views inside the target
 * itself.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class ProductGridFirstLabelView_ViewBinding implements Unbinder {
  private ProductGridFirstLabelView target;

  @UiThread
  public ProductGridFirstLabelView_ViewBinding(ProductGridFirstLabelView target) {
    this(target, target);
  }

  @UiThread
  public ProductGridFirstLabelView_ViewBinding(ProductGridFirstLabelView target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has a different type. The quoted text
    // names the field in that error.
    target.mStoreLabel = Utils.findRequiredViewAsType(source, R.id.productStore, "field 'mStoreLabel'", TextView.class);
    target.mMembershipPromoLabel = Utils.findRequiredViewAsType(source, R.id.membershipPromo, "field 'mMembershipPromoLabel'", RMTextView.class);
    target.mMyListLabel = Utils.findRequiredViewAsType(source, R.id.myListLabel, "field 'mMyListLabel'", RMTextView.class);
    target.mStockupLabel = Utils.findRequiredViewAsType(source, R.id.stockupLabel, "field 'mStockupLabel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductGridFirstLabelView target = this.target;
    // A second unbind throws. The target reference is cleared before the fields, so this binding
    // cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoreLabel = null;
    target.mMembershipPromoLabel = null;
    target.mMyListLabel = null;
    target.mStockupLabel = null;
  }
}
