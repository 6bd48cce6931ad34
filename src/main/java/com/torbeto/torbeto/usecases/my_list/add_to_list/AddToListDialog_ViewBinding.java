/*
 * Binds AddToListDialog's views from an inflated root. The constructor looks up the lists
 * RecyclerView and progress wheel by id and wires the close view's click to closeDialog. unbind
 * clears those fields and the click listener.
 */
package com.torbeto.torbeto.usecases.my_list.add_to_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;

public class AddToListDialog_ViewBinding implements Unbinder {
  private AddToListDialog target;

  private View view2131231361;

  @UiThread
  public AddToListDialog_ViewBinding(final AddToListDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or of the wrong type, and names the field
    // in the message.
    target.mLists = Utils.findRequiredViewAsType(source, R.id.lists, "field 'mLists'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'closeDialog'");
    view2131231361 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so closeDialog is not fired twice in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddToListDialog target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLists = null;
    target.mProgress = null;

    view2131231361.setOnClickListener(null);
    view2131231361 = null;
  }
}
