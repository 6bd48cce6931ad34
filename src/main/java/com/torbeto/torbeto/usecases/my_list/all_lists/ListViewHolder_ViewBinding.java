/*
 * Binds ListViewHolder's views from its row layout: three text views, the ripple background, the
 * more button and the four image slots gathered into mImages. The more button is also wired to
 * moreClicked through a debouncing listener. unbind clears each of these fields, detaches the
 * click listener and may run only once.
 */
package com.torbeto.torbeto.usecases.my_list.all_lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appboy.ui.R;
import com.torbeto.rmcustomview.RMTextView;

public class ListViewHolder_ViewBinding implements Unbinder {
  private ListViewHolder target;

  private View moreButtonView;

  @UiThread
  public ListViewHolder_ViewBinding(final ListViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", RMTextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.description, "field 'mDescription'", RMTextView.class);
    target.mNumProducts = Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.numProducts, "field 'mNumProducts'", RMTextView.class);
    target.mRippleBackground = Utils.findRequiredView(source, com.torbeto.torbeto.R.id.rippleBackground, "field 'mRippleBackground'");
    // One view serves as both the mMoreButton field and the click target; moreButtonView keeps it
    // so unbind can remove the listener.
    view = Utils.findRequiredView(source, com.torbeto.torbeto.R.id.more_button, "field 'mMoreButton' and method 'moreClicked'");
    target.mMoreButton = view;
    moreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreClicked();
      }
    });
    // The order image1 to image4 sets the indices that bindImages uses, so product 0 goes into
    // image1.
    target.mImages = Utils.listOf(
        Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.image1, "field 'mImages'", ImageView.class),
        Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.image2, "field 'mImages'", ImageView.class),
        Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.image3, "field 'mImages'", ImageView.class),
        Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.image4, "field 'mImages'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ListViewHolder target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDescription = null;
    target.mNumProducts = null;
    target.mRippleBackground = null;
    target.mMoreButton = null;
    target.mImages = null;

    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
  }
}
