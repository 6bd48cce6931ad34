/*
 * Butter Knife binding that looks up the holder's required views in the item layout and assigns
 * them to its fields, with the seven slots collected in order into one list. unbind clears those
 * fields and can run only once.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class GwpPromoItemViewHolder_ViewBinding implements Unbinder {
  private GwpPromoItemViewHolder target;

  @UiThread
  public GwpPromoItemViewHolder_ViewBinding(GwpPromoItemViewHolder target, View source) {
    this.target = target;

    // Throws if the view is missing or has the wrong type, and the message names the field.
    target.containerLL = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'containerLL'", LinearLayout.class);
    // The argument order sets the slot index used in bind.
    target.freeLabelContainers = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.item_1, "field 'freeLabelContainers'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_2, "field 'freeLabelContainers'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_3, "field 'freeLabelContainers'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_4, "field 'freeLabelContainers'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_5, "field 'freeLabelContainers'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_6, "field 'freeLabelContainers'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_7, "field 'freeLabelContainers'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    GwpPromoItemViewHolder target = this.target;
    // A second unbind throws. The target is nulled first, so this binding cannot touch the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerLL = null;
    target.freeLabelContainers = null;
  }
}
