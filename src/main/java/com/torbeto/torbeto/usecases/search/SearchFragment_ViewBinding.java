/*
 * Connects SearchFragment's seven view fields to views in the fragment's layout and disconnects
 * them again. The constructor looks up each id in the source view, and unbind nulls the same
 * fields and drops the target reference.
 */
package com.torbeto.torbeto.usecases.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong class throws during
    // construction. The layout must therefore contain contentView, loading_view, noResults,
    // suggestion, app_bar_layout, productGrid and autoSuggestView.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentLayout'", RelativeLayout.class);
    // mLoadingView is bound as a plain View with no class check, so loading_view may be any kind
    // of view.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mNoResultsView = Utils.findRequiredViewAsType(source, R.id.noResults, "field 'mNoResultsView'", TextView.class);
    target.mSuggestionView = Utils.findRequiredViewAsType(source, R.id.suggestion, "field 'mSuggestionView'", RMTextView.class);
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
    target.mProductGrid = Utils.findRequiredViewAsType(source, R.id.productGrid, "field 'mProductGrid'", RecyclerView.class);
    target.mAutoSuggestView = Utils.findRequiredViewAsType(source, R.id.autoSuggestView, "field 'mAutoSuggestView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment no longer holds any of the seven views, so its fields
    // must not be used until it is bound again.
    target.mContentLayout = null;
    target.mLoadingView = null;
    target.mNoResultsView = null;
    target.mSuggestionView = null;
    target.mAppbarLayout = null;
    target.mProductGrid = null;
    target.mAutoSuggestView = null;
  }
}
