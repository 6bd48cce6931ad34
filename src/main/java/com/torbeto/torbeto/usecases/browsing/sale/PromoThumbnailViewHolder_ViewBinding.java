/*
 * Fills the holder's title and its seven slot containers from the item view and nulls both fields
 * on unbind. The title id comes from the imported R class, while the slot ids are the app's own
 * resources; all must exist in the inflated layout.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appboy.ui.R;

public class PromoThumbnailViewHolder_ViewBinding implements Unbinder {
  private PromoThumbnailViewHolder target;

  @UiThread
  public PromoThumbnailViewHolder_ViewBinding(PromoThumbnailViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Ids are listed from item_1 to item_7, so list index i is slot i + 1, matching the image
    // index used in bind.
    target.freeLabelContainers = Utils.listOf(
        Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.item_1, "field 'freeLabelContainers'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.item_2, "field 'freeLabelContainers'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.item_3, "field 'freeLabelContainers'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.item_4, "field 'freeLabelContainers'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.item_5, "field 'freeLabelContainers'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.item_6, "field 'freeLabelContainers'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.item_7, "field 'freeLabelContainers'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoThumbnailViewHolder target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.freeLabelContainers = null;
  }
}
