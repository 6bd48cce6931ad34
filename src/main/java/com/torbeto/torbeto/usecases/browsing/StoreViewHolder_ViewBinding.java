/*
 * Connects StoreViewHolder's three view fields to the views with ids storeType, storeName and img
 * inside the item view, and clears them again on unbind.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class StoreViewHolder_ViewBinding implements Unbinder {
    private StoreViewHolder target;

    @UiThread
    public StoreViewHolder_ViewBinding(StoreViewHolder target,
                                         View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception naming the field if a view is absent or of
        // another type, so a layout without these ids cannot bind.
        target.storeType = Utils.findRequiredViewAsType(source, R.id.storeType,
                "field 'storeType'", TextView.class);
        target.storeName = Utils.findRequiredViewAsType(source, R.id.storeName,
                "field 'storeName'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.img,
                "field 'imageView'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        StoreViewHolder target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.storeType = null;
        target.storeName = null;
        target.imageView = null;

    }
}
