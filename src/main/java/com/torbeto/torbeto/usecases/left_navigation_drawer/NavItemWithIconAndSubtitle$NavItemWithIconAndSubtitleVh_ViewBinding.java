/*
 * Looks up the icon, title and subtitle views of a NavItemWithIconAndSubtitleVh inside its row
 * view, and on unbind drops those references so the holder no longer points at the views.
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

public class NavItemWithIconAndSubtitle$NavItemWithIconAndSubtitleVh_ViewBinding implements Unbinder {
  private NavItemWithIconAndSubtitle.NavItemWithIconAndSubtitleVh target;

  @UiThread
  public NavItemWithIconAndSubtitle$NavItemWithIconAndSubtitleVh_ViewBinding(NavItemWithIconAndSubtitle.NavItemWithIconAndSubtitleVh target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.image, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, com.appboy.ui.R.id.title, "field 'title'", TextView.class);
    // Each lookup is required: a missing id or a view of another type throws, and the field is
    // named in the message.
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavItemWithIconAndSubtitle.NavItemWithIconAndSubtitleVh target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeated unbind throws instead of passing silently.
    this.target = null;

    target.icon = null;
    target.title = null;
    target.subtitle = null;
  }
}
