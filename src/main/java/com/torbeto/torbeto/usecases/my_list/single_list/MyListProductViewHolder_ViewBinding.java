/*
 * Connects MyListProductViewHolder's @BindView fields to views in its item layout and wires the
 * more button to moreClicked. unbind clears every reference again. ButterKnife.bind in the
 * holder's constructor creates this binding, so all these views must be in the layout or
 * construction fails.
 */
package com.torbeto.torbeto.usecases.my_list.single_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ui.views.buttons.ProductGridButton;
import com.torbeto.rmcustomview.RMTextView;

public class MyListProductViewHolder_ViewBinding implements Unbinder {
  private MyListProductViewHolder target;

  /**
   * Kept separately so unbind can remove the click listener after the holder's field has been
   * nulled.
   */
  private View mMoreButtonView;

  @UiThread
  public MyListProductViewHolder_ViewBinding(final MyListProductViewHolder target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType stop with an error naming the quoted field when
    // the id is missing or has the wrong type.
    target.mRippleBackground = Utils.findRequiredView(source, R.id.rippleBackground, "field 'mRippleBackground'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.name, "field 'productName'", RMTextView.class);
    target.productSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'productSize'", RMTextView.class);
    target.productLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'productLabel'", RMTextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'productPrice'", RMTextView.class);
    target.mAddToCartButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mAddToCartButton'", ProductGridButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.more_button, "field 'mMoreButton' and method 'moreClicked'");
    target.mMoreButton = view;
    mMoreButtonView = view;
    // The debouncing listener drops repeated clicks that come too close together, so one burst of
    // taps opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreClicked();
      }
    });
    target.mMembershipPromoLayout = Utils.findRequiredViewAsType(source, R.id.membership_promo_layout, "field 'mMembershipPromoLayout'", RMTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyListProductViewHolder target = this.target;
    // unbind works only once. target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRippleBackground = null;
    target.mImageView = null;
    target.productName = null;
    target.productSize = null;
    target.productLabel = null;
    target.productPrice = null;
    target.mAddToCartButton = null;
    target.mMoreButton = null;
    target.mMembershipPromoLayout = null;

    // The listener is removed because it holds the holder, which would otherwise stay reachable
    // through the view.
    mMoreButtonView.setOnClickListener(null);
    mMoreButtonView = null;
  }
}
