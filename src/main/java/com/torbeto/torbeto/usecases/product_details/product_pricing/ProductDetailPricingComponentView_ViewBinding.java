/*
 * Binds ProductDetailPricingComponentView's child views by id into its fields and wires the
 * find-out-more view's clicks to its findOutMore method. unbind nulls those fields again and
 * detaches the click listener.
 */
package com.torbeto.torbeto.usecases.product_details.product_pricing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class ProductDetailPricingComponentView_ViewBinding implements Unbinder {
  private ProductDetailPricingComponentView target;

  private View view2131231142;

  @UiThread
  public ProductDetailPricingComponentView_ViewBinding(ProductDetailPricingComponentView target) {
    // The target view itself is the root searched for the child ids.
    this(target, target);
  }

  @UiThread
  public ProductDetailPricingComponentView_ViewBinding(final ProductDetailPricingComponentView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type.
    target.mPricingView = Utils.findRequiredViewAsType(source, R.id.pricing, "field 'mPricingView'", ProductDetailPricingView.class);
    target.mMembershipLabelLayout = Utils.findRequiredViewAsType(source, R.id.membershipLabelLayout, "field 'mMembershipLabelLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.findOutMore, "field 'mFindOutMore' and method 'findOutMore'");
    target.mFindOutMore = Utils.castView(view, R.id.findOutMore, "field 'mFindOutMore'", RMTextView.class);
    // The find-out-more view is kept in view2131231142 so that unbind can detach its listener
    // after the target's field is cleared.
    view2131231142 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap posts one
    // event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findOutMore();
      }
    });
    target.mMembershipLabel = Utils.findRequiredViewAsType(source, R.id.membershipLabel, "field 'mMembershipLabel'", TextView.class);
    target.topShadow = Utils.findRequiredView(source, R.id.topShadow, "field 'topShadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailPricingComponentView target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPricingView = null;
    target.mMembershipLabelLayout = null;
    target.mFindOutMore = null;
    target.mMembershipLabel = null;
    target.topShadow = null;

    view2131231142.setOnClickListener(null);
    view2131231142 = null;
  }
}
