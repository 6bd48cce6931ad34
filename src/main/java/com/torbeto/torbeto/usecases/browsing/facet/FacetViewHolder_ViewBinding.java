/*
 * Finds the two FacetViewHolder views by id and stores them in its fields. The field names go into
 * the message if a lookup fails. unbind nulls both fields and may be called only once.
 */
package com.torbeto.torbeto.usecases.browsing.facet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class FacetViewHolder_ViewBinding implements Unbinder {
  private FacetViewHolder target;

  @UiThread
  public FacetViewHolder_ViewBinding(FacetViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.categoryImage, "field 'mImageView'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.categoryTitle, "field 'mTitle'", RMTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacetViewHolder target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitle = null;
  }
}
