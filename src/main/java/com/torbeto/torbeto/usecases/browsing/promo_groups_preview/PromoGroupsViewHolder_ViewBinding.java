/*
 * Attaches a PromoGroupsViewHolder's title and container fields to views found under the given
 * source view, and unbind clears both fields. Each lookup fails at once if the view is missing or
 * of the wrong type, and the title id comes from a different R class than the container id. Unbind
 * may run only once; a second call throws IllegalStateException.
 */
package com.torbeto.torbeto.usecases.browsing.promo_groups_preview;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appboy.ui.R;
import com.torbeto.rmcustomview.RMTextView;

public final class PromoGroupsViewHolder_ViewBinding implements Unbinder {
  private PromoGroupsViewHolder target;

  @UiThread
  public PromoGroupsViewHolder_ViewBinding(PromoGroupsViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", RMTextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PromoGroupsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContainer = null;
  }
}
