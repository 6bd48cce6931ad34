/*
 * Sets the fragment's mMyListView to the SingleListComponentView with id myListComponent found in
 * the given root view, and nulls it again on unbind. The lookup throws if that id is absent or has
 * another type, and a second unbind throws because the target is cleared first.
 */
package com.torbeto.torbeto.usecases.my_list.single_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class SingleListFragment_ViewBinding implements Unbinder {
  private SingleListFragment target;

  @UiThread
  public SingleListFragment_ViewBinding(SingleListFragment target, View source) {
    this.target = target;

    target.mMyListView = Utils.findRequiredViewAsType(source, R.id.myListComponent, "field 'mMyListView'", SingleListComponentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyListView = null;
  }
}
