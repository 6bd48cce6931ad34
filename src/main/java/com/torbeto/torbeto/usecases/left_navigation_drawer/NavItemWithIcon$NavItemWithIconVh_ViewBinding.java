/*
 * Wires the icon and title views of a NavItemWithIconVh from its inflated row view, and clears
 * them again on unbind so the holder stops referencing those views.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class NavItemWithIcon$NavItemWithIconVh_ViewBinding implements Unbinder {
  private NavItemWithIcon.NavItemWithIconVh target;

  @UiThread
  public NavItemWithIcon$NavItemWithIconVh_ViewBinding(NavItemWithIcon.NavItemWithIconVh target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or holds a view of another type,
    // and the quoted field name goes into that error.
    target.icon = Utils.findRequiredViewAsType(source, R.id.image, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, com.appboy.ui.R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavItemWithIcon.NavItemWithIconVh target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind hit the exception above.
    this.target = null;

    target.icon = null;
    target.title = null;
  }
}
