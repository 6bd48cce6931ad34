/*
 * Looks up the address row's four text views and its edit button by id in the given item view,
 * assigns them to the holder's fields, and clears them on unbind. Each lookup fails if the id is
 * missing or the view has another type.
 */
package com.torbeto.torbeto.usecases.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class AddressViewHolder_ViewBinding implements Unbinder {
  private AddressViewHolder target;

  @UiThread
  public AddressViewHolder_ViewBinding(AddressViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.addressTitle, "field 'title'", TextView.class);
    target.street = Utils.findRequiredViewAsType(source, R.id.addressStreet, "field 'street'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.addressUnit, "field 'unit'", TextView.class);
    target.postal = Utils.findRequiredViewAsType(source, R.id.addressPostal, "field 'postal'", TextView.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.editButton, "field 'editButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.street = null;
    target.unit = null;
    target.postal = null;
    target.editButton = null;
  }
}
