/*
 * Binds four views of a ProductGroupViewHolder from its item view by resource id, and clears them
 * again on unbind. The binding holds a reference to the target until unbind sets it to null.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public final class ProductGroupViewHolder_ViewBinding implements Unbinder {
  private ProductGroupViewHolder target;

  @UiThread
  public ProductGroupViewHolder_ViewBinding(ProductGroupViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or if the view is not of the given class;
    // the quoted field name is used in that error message.
    target.imageListLayout = Utils.findRequiredViewAsType(source, R.id.image_layout_list, "field 'imageListLayout'", LinearLayout.class);
    target.promoTitle = Utils.findRequiredViewAsType(source, R.id.promo_title, "field 'promoTitle'", RMTextView.class);
    target.promoPrice = Utils.findRequiredViewAsType(source, R.id.promo_price, "field 'promoPrice'", RMTextView.class);
    // The remove button is found by the generic id R.id.button, so the item layout must give that
    // id to an ImageButton.
    target.removeFromCartButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'removeFromCartButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ProductGroupViewHolder target = this.target;
    // A second call to unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageListLayout = null;
    target.promoTitle = null;
    target.promoPrice = null;
    target.removeFromCartButton = null;
  }
}
