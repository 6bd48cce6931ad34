/*
 * Binds the image and progress wheel views of a `ProductImageView` and clears them on unbind. Both
 * lookups are required and checked by type; a second `unbind` throws.
 */
package com.torbeto.torbeto.usecases.product_details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

import io.branch.referral.R;

public class ProductImageView_ViewBinding implements Unbinder {
  private ProductImageView target;

  @UiThread
  public ProductImageView_ViewBinding(ProductImageView target) {
    // The view searches within itself, matching `ButterKnife.bind(this, this)`.
    this(target, target);
  }

  @UiThread
  public ProductImageView_ViewBinding(ProductImageView target, View source) {
    this.target = target;

    target.mProductImage = Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.product_image, "field 'mProductImage'", ImageView.class);
    // Progress wheel id from the `io.branch.referral` R class.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductImageView target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductImage = null;
    target.mProgressBar = null;
  }
}
