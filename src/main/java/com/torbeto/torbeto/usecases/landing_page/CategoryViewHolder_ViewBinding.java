/*
 * Assigns CategoryViewHolder's image, title and product-count views by id from the source view,
 * and clears all three on unbind. A second unbind throws IllegalStateException because target is
 * nulled the first time.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ui.views.AspectRatioImageView;
import com.torbeto.rmcustomview.RMTextView;

public class CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoryViewHolder target;

  @UiThread
  public CategoryViewHolder_ViewBinding(CategoryViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view has a different type.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.categoryImage, "field 'mImageView'", AspectRatioImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.categoryTitle, "field 'mTitle'", RMTextView.class);
    target.mNumProducts = Utils.findRequiredViewAsType(source, R.id.categoryProductNumber, "field 'mNumProducts'", RMTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitle = null;
    target.mNumProducts = null;
  }
}
