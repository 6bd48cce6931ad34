/*
 * Binds and clears BannerViewHolder's image view field: the constructor finds the categoryImage
 * view in the source view and assigns it, and unbind nulls it.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ui.views.AspectRatioImageView;

public class BannerViewHolder_ViewBinding implements Unbinder {
  private BannerViewHolder target;

  @UiThread
  public BannerViewHolder_ViewBinding(BannerViewHolder target, View source) {
    this.target = target;

    // Fails if the id is absent from the layout or the view is not an AspectRatioImageView.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.categoryImage, "field 'mImageView'", AspectRatioImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
