/*
 * Connects FilterTypeAdapter.ViewHolder's name, count and checkbox fields to the views with ids
 * filterName, filterResultCount and filterCheckBox in a row, and clears them on unbind. Each
 * lookup fails if its id is missing from the source view. A second unbind throws, because the
 * first one has already dropped the target.
 */
package com.torbeto.torbeto.usecases.browsing.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class FilterTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterTypeAdapter.ViewHolder target;

  @UiThread
  public FilterTypeAdapter$ViewHolder_ViewBinding(FilterTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The checkbox lookup is cast to CheckBox, so the view with id filterCheckBox must be one.
    target.mFilterName = Utils.findRequiredViewAsType(source, R.id.filterName, "field 'mFilterName'", RMTextView.class);
    target.mFilterResultCount = Utils.findRequiredViewAsType(source, R.id.filterResultCount, "field 'mFilterResultCount'", RMTextView.class);
    target.mFilterCheckBox = Utils.findRequiredViewAsType(source, R.id.filterCheckBox, "field 'mFilterCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterTypeAdapter.ViewHolder target = this.target;
    // The guard throws on a repeated unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterName = null;
    target.mFilterResultCount = null;
    target.mFilterCheckBox = null;
  }
}
