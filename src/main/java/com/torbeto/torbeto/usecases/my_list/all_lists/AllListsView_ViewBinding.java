/*
 * Binds AllListsView's views: it finds the RecyclerView and the progress view by id, and wires the
 * create_new_list button to createNewList through a debouncing click listener. unbind clears those
 * fields, detaches the listener and may run only once.
 */
package com.torbeto.torbeto.usecases.my_list.all_lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class AllListsView_ViewBinding implements Unbinder {
  private AllListsView target;

  private View createNewListView;

  @UiThread
  public AllListsView_ViewBinding(AllListsView target) {
    // The one-argument form searches for the views inside the target itself.
    this(target, target);
  }

  @UiThread
  public AllListsView_ViewBinding(final AllListsView target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw, naming the field, when the id is not in the source.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listsView, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    view = Utils.findRequiredView(source, R.id.create_new_list, "method 'createNewList'");
    createNewListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createNewList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllListsView target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;

    createNewListView.setOnClickListener(null);
    createNewListView = null;
  }
}
