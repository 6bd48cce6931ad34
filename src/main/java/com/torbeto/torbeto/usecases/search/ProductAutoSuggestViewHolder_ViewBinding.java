/*
 * Connects the four view fields of ProductAutoSuggestViewHolder to the views of its row and clears
 * them again on unbind.
 */
package com.torbeto.torbeto.usecases.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class ProductAutoSuggestViewHolder_ViewBinding implements Unbinder {
  private ProductAutoSuggestViewHolder target;

  @UiThread
  public ProductAutoSuggestViewHolder_ViewBinding(ProductAutoSuggestViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // naming the field in the message.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", RMTextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.productImage, "field 'productImage'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", RMTextView.class);
    target.autoSuggestSellerCount = Utils.findRequiredViewAsType(source, R.id.autoSellersOtherSellers, "field 'autoSuggestSellerCount'", RMTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductAutoSuggestViewHolder target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.name = null;
    target.productImage = null;
    target.description = null;
    target.autoSuggestSellerCount = null;
  }
}
