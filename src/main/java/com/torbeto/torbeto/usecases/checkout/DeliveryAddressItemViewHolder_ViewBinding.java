/*
 * Connects a DeliveryAddressItemViewHolder to its row layout. The constructor looks up each view
 * by id, stores it in the holder's fields and attaches click listeners that call the holder's two
 * tap handlers; unbind reverses all of it. The two view fields keep the clickable views so their
 * listeners can be removed later.
 */
package com.torbeto.torbeto.usecases.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class DeliveryAddressItemViewHolder_ViewBinding implements Unbinder {
    private DeliveryAddressItemViewHolder target;

    /**
     * Holds the edit button; view2131230769 holds the address layout.
     */
    private View view2131231092;
    private View view2131230769;

    @UiThread
    public DeliveryAddressItemViewHolder_ViewBinding(final DeliveryAddressItemViewHolder target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception naming the field when the id is missing
        // from the layout, and the typed lookups and castView also fail when the view is not of
        // the expected class.
        target.indicator = Utils.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.title = Utils.findRequiredViewAsType(source, R.id.addressTitle, "field 'title'", TextView.class);
        target.street = Utils.findRequiredViewAsType(source, R.id.addressStreet, "field 'street'", TextView.class);
        target.unit = Utils.findRequiredViewAsType(source, R.id.addressUnit, "field 'unit'", TextView.class);
        target.postal = Utils.findRequiredViewAsType(source, R.id.addressPostal, "field 'postal'", TextView.class);
        target.rightImage = Utils.findRequiredViewAsType(source, R.id.rightImage, "field 'rightImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.editAddress, "field 'editAddress' and method 'onClickEditAddress'");
        target.editAddress = Utils.castView(view, R.id.editAddress, "field 'editAddress'", ImageButton.class);
        view2131231092 = view;
        // The debouncing listener ignores further clicks that arrive before the current one has
        // been handled, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickEditAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.addressLayout, "field 'addressLayout' and method 'onSelectAddress'");
        target.addressLayout = Utils.castView(view, R.id.addressLayout, "field 'addressLayout'", LinearLayout.class);
        view2131230769 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSelectAddress();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading the target into a local and nulling the field first makes a second unbind fail
        // with "Bindings already cleared." instead of touching the views again.
        DeliveryAddressItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indicator = null;
        target.title = null;
        target.street = null;
        target.unit = null;
        target.postal = null;
        target.rightImage = null;
        target.editAddress = null;
        target.addressLayout = null;

        // Removing the listeners stops the row views from calling into a holder whose fields are
        // now null.
        view2131231092.setOnClickListener(null);
        view2131231092 = null;
        view2131230769.setOnClickListener(null);
        view2131230769 = null;
    }
}
