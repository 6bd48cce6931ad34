/*
 * Wires a click listener on the row's clearAll view to clearAllRecentSearch of
 * RecentSearchClearAllViewHolder and removes it again on unbind.
 */
package com.torbeto.torbeto.usecases.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class RecentSearchClearAllViewHolder_ViewBinding implements Unbinder {
  private RecentSearchClearAllViewHolder target;

  /**
   * Keeps the clicked view so unbind can detach its listener.
   */
  private View view2131230861;

  @UiThread
  public RecentSearchClearAllViewHolder_ViewBinding(final RecentSearchClearAllViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.clearAll, "method 'clearAllRecentSearch'");
    view2131230861 = view;
    // DebouncingOnClickListener drops clicks that arrive right after one was handled, so a double
    // tap posts a single event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearAllRecentSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentSearchClearAllViewHolder target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131230861.setOnClickListener(null);
    view2131230861 = null;
  }
}
