/*
 * Connects HorizontalListViewHolder's list, loading wheel and title fields to required views, and
 * wires an optional see-all view to onClickSeeAll. Unbind clears the three fields and, when one
 * was found, the see-all listener; it works once and throws IllegalStateException on a second
 * call.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class HorizontalListViewHolder_ViewBinding implements Unbinder {
  private HorizontalListViewHolder target;

  private View view2131231554;

  @UiThread
  public HorizontalListViewHolder_ViewBinding(final HorizontalListViewHolder target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.productList, "field 'mList'", RecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading_frame, "field 'mLoading'", ProgressWheel.class);
    target.mTitle = Utils.findRequiredViewAsType(source, com.appboy.ui.R.id.title, "field 'mTitle'", RMTextView.class);
    // A plain lookup instead of a required one: a layout without a see-all view binds without
    // error and no listener is set.
    view = source.findViewById(R.id.see_all);
    if (view != null) {
      view2131231554 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickSeeAll();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    HorizontalListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mLoading = null;
    target.mTitle = null;

    // The field stays null when no see-all view was found, so the check avoids a
    // NullPointerException.
    if (view2131231554 != null) {
      view2131231554.setOnClickListener(null);
      view2131231554 = null;
    }
  }
}
