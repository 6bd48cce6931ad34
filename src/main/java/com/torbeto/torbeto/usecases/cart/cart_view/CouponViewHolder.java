/*
 * Shows one coupon row in the cart list: the coupon's title and description fill a string
 * resource, that text is parsed as HTML into styled text, and a fixed hint is set below it.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.fourninety.api.response.Coupon;
import com.torbeto.torbeto.utils.StringUtils;

class CouponViewHolder extends RecyclerView.ViewHolder{

  @BindView(R.id.coupon_text) TextView couponText;
  @BindView(R.id.coupon_hint) TextView couponHint;

  CouponViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void bind(Coupon coupon){
    // The string resource takes the title and then the description as format arguments, and its
    // markup is rendered by the HTML conversion.
    Spanned couponTextSpanned = StringUtils.getSpannedFromHtmlString(
        couponText.getContext().getString(R.string.cartview_coupon_text, coupon.getTitle(), coupon.getDescription()));
    couponText.setText(couponTextSpanned);
    couponHint.setText(R.string.cartview_coupon_hint);
  }
}
