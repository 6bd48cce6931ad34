/*
 * Connects the three view fields of FilterOptionAdapter.ViewHolder to the views with ids
 * filterOptionName, filterTypeCount and removeFilterOption in a dropdown row, and clears them
 * again. The constructor finds each view inside the given source view and casts it to its declared
 * type. Unbind works once per binding: it drops the target first, so a second call finds nothing
 * and throws.
 */
package com.torbeto.torbeto.usecases.browsing.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class FilterOptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterOptionAdapter.ViewHolder target;

  @UiThread
  public FilterOptionAdapter$ViewHolder_ViewBinding(FilterOptionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent from the source view, so the row
    // layout must contain all three ids.
    target.mFilterName = Utils.findRequiredViewAsType(source, R.id.filterOptionName, "field 'mFilterName'", RMTextView.class);
    target.mFilterResultCount = Utils.findRequiredViewAsType(source, R.id.filterTypeCount, "field 'mFilterResultCount'", RMTextView.class);
    target.mRemoveFilterOption = Utils.findRequiredViewAsType(source, R.id.removeFilterOption, "field 'mRemoveFilterOption'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterOptionAdapter.ViewHolder target = this.target;
    // Reading the target into a local before nulling the field keeps it usable for clearing the
    // views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterName = null;
    target.mFilterResultCount = null;
    target.mRemoveFilterOption = null;
  }
}
