/*
 * Looks up the six row views by id in the source view, assigns them to a MenuItemViewHolder's
 * fields, and clears them again in unbind(). Each lookup is required, so a row layout without one
 * of these ids, or with the wrong view class, fails when the holder is built rather than later
 * when bind() runs. The instance keeps the holder only until unbind(), which can succeed only
 * once.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appboy.ui.R;

public class MenuItemViewHolder_ViewBinding implements Unbinder {
    private MenuItemViewHolder target;

    @UiThread
    public MenuItemViewHolder_ViewBinding(MenuItemViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.subTitle, "field 'subTitle'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.image, "field 'image'", ImageView.class);
        target.dropIndicator = Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.indicator, "field 'dropIndicator'", ImageView.class);
        // separator is read as a plain View, so no type check or cast is needed.
        target.separator = Utils.findRequiredView(source, com.torbeto.torbeto.R.id.separator, "field 'separator'");
        target.subDetails = Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.subDetails, "field 'subDetails'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuItemViewHolder target = this.target;
        // A second unbind() throws instead of passing silently, because target was set to null by
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the fields so any later call is detected by the check above.
        this.target = null;

        target.title = null;
        target.subTitle = null;
        target.image = null;
        target.dropIndicator = null;
        target.separator = null;
        target.subDetails = null;
    }
}
