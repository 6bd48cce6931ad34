/*
 * Hosts the screen for adding or editing a delivery address. The launch intent may carry an
 * address, which picks the toolbar title and is passed to a DeliveryAddressFragment. Back presses
 * go to the current fragment, and a location-selected bus event pops the back stack and re-posts
 * the address as an update event.
 */
package com.torbeto.torbeto.usecases.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.events.AddressLocationSelectedEvent;
import com.torbeto.torbeto.events.UpdateSelectedLocationEvent;
import com.torbeto.torbeto.network.model.AddressInfo;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.BusProvider;
import com.squareup.otto.Subscribe;

public class DeliveryAddressActivity extends BaseActivity {

    /**
     * Stores the address under the "address" key that onCreate reads back; a null address opens
     * the screen in add mode.
     */
    public static Intent newIntent(@NonNull Activity activity, @Nullable AddressInfo pDeliveryAddress) {
        Intent intent = new Intent(activity, DeliveryAddressActivity.class);
        intent.putExtra("address", pDeliveryAddress);
        return intent;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_delivery_address;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNavigationButton(BaseActivity.NavigationType.NAVIGATION_BACK);

        AddressInfo deliveryAddress = getIntent().getParcelableExtra("address");

        if (deliveryAddress == null) {
            setToolbarTitleWithTorbetoFont(getString(R.string.add_delivery_address));
        } else {
            setToolbarTitleWithTorbetoFont(getString(R.string.edit_delivery_address));
        }

        // Only on a first launch: after recreation the fragment manager restores the fragment
        // itself, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            DeliveryAddressFragment fragment = DeliveryAddressFragment.newInstance(deliveryAddress);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    /**
     * The superclass is not called, so back does only what the current fragment does, and nothing
     * at all when there is no fragment.
     */
    @Override
    public void onBackPressed() {
        if (getCurrentFragment() != null) {
            getCurrentFragment().onBackPressed();
        }
    }

    @Subscribe
    public void onLocationSelected(AddressLocationSelectedEvent pEvent) {
        AppUtils.getInstance(this).hideKeyboard(getCurrentFocus());

        // popBackStackImmediate throws IllegalStateException once the activity has saved its
        // state; swallowing it lets the update event below still be posted.
        try {
            getSupportFragmentManager().popBackStackImmediate();
        } catch (IllegalStateException e) {
            //ignore
        }
        BusProvider.getInstance().post(new UpdateSelectedLocationEvent(pEvent.getAddress()));
    }

    @Override
    public String getAnalyticsScreenName() {
        return "In Delivery Address View";
    }
}
