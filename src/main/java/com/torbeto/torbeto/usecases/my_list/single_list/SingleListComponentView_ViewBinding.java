/*
 * Looks up each child view of a SingleListComponentView by id in a source view and stores it in
 * the component's fields, then clears those fields on unbind. The constructor can only succeed
 * once all six ids exist in the source hierarchy. unbind may be called once; a second call finds
 * the target already null and throws.
 */
package com.torbeto.torbeto.usecases.my_list.single_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class SingleListComponentView_ViewBinding implements Unbinder {
  private SingleListComponentView target;

  @UiThread
  public SingleListComponentView_ViewBinding(SingleListComponentView target) {
    // Uses the component itself as the root to search, so only its own descendants are found.
    this(target, target);
  }

  @UiThread
  public SingleListComponentView_ViewBinding(SingleListComponentView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not of the
    // requested type, so a layout lacking any of these ids cannot be bound.
    target.mMyList = Utils.findRequiredViewAsType(source, R.id.myList, "field 'mMyList'", RecyclerView.class);
    target.mListHeader = Utils.findRequiredView(source, R.id.list_header, "field 'mListHeader'");
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mEmptyListStub = Utils.findRequiredViewAsType(source, R.id.emptyListStub, "field 'mEmptyListStub'", ViewStub.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mHeaderTitle'", RMTextView.class);
    target.mHeaderNumProducts = Utils.findRequiredViewAsType(source, R.id.numProducts, "field 'mHeaderNumProducts'", RMTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleListComponentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, which is what makes a repeated unbind hit the check
    // above.
    this.target = null;

    target.mMyList = null;
    target.mListHeader = null;
    target.mProgress = null;
    target.mEmptyListStub = null;
    target.mHeaderTitle = null;
    target.mHeaderNumProducts = null;
  }
}
