/*
 * Assigns RelatedProductShelfViewHolder's title and grid fields from views found under a given
 * root, then clears them again when unbind is called.
 */
package com.torbeto.torbeto.usecases.product_details.related_products;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appboy.ui.R;
import com.torbeto.rmcustomview.RMTextView;

public class RelatedProductShelfViewHolder_ViewBinding implements Unbinder {
  private RelatedProductShelfViewHolder target;

  @UiThread
  public RelatedProductShelfViewHolder_ViewBinding(RelatedProductShelfViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, naming the
    // field in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", RMTextView.class);
    target.mProductGrid = Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.productGrid, "field 'mProductGrid'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedProductShelfViewHolder target = this.target;
    // Unbinding works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mProductGrid = null;
  }
}
