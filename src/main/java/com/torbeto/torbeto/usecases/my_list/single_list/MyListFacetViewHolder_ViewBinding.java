/*
 * Connects MyListFacetViewHolder's title and count fields to views inside its item layout, and
 * releases them again on unbind. ButterKnife.bind in the holder's constructor creates this
 * binding.
 */
package com.torbeto.torbeto.usecases.my_list.single_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appboy.ui.R;
import com.torbeto.rmcustomview.RMTextView;

public class MyListFacetViewHolder_ViewBinding implements Unbinder {
  private MyListFacetViewHolder target;

  @UiThread
  public MyListFacetViewHolder_ViewBinding(MyListFacetViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or has another type. The
    // quoted field text is used in that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RMTextView.class);
    target.count = Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.count, "field 'count'", RMTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyListFacetViewHolder target = this.target;
    // unbind works only once. The target reference is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.count = null;
  }
}
