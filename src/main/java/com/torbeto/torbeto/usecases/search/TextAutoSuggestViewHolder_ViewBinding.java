/*
 * Connects TextAutoSuggestViewHolder's searchText field to the row view and releases it. The
 * constructor requires R.id.searchText to exist as an RMTextView and throws otherwise. unbind
 * nulls the field and the stored target.
 */
package com.torbeto.torbeto.usecases.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class TextAutoSuggestViewHolder_ViewBinding implements Unbinder {
  private TextAutoSuggestViewHolder target;

  @UiThread
  public TextAutoSuggestViewHolder_ViewBinding(TextAutoSuggestViewHolder target, View source) {
    this.target = target;

    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", RMTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextAutoSuggestViewHolder target = this.target;
    // unbind may run only once per binding; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchText = null;
  }
}
