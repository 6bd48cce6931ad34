/*
 * Binds the shelf's product list and title views by id into the target's fields, failing if either
 * view is missing or has the wrong type. unbind() nulls both fields and forgets the target, so a
 * second unbind() throws IllegalStateException.
 */
package com.torbeto.torbeto.usecases.landing_page.shelf;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class ExploreProductsShelf_ViewBinding implements Unbinder {
  private ExploreProductsShelf target;

  @UiThread
  public ExploreProductsShelf_ViewBinding(ExploreProductsShelf target, View source) {
    this.target = target;

    target.productList = Utils.findRequiredViewAsType(source, R.id.productList, "field 'productList'", RecyclerView.class);
    // The title id is resolved from the same imported resource class that the field's annotation
    // uses, not from the app's own R.
    target.mTitle = Utils.findRequiredViewAsType(source, com.appboy.ui.R.id.title, "field 'mTitle'", RMTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExploreProductsShelf target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared, so the cleared state is what
    // a repeated call detects.
    this.target = null;

    target.productList = null;
    target.mTitle = null;
  }
}
