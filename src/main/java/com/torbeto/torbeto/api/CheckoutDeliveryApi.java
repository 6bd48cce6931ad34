/*
 * Reads or books a delivery slot on "checkout/deliveryslot" and returns the reply as a
 * CheckoutDeliveryCollection built by DeliverySlotParser. A POST sends the chosen date and slot
 * fields, and it adds the early-delivery incentive only when the user accepted it. A GET sends
 * only sendall=false. getUrl repeats the session-header step for POST each time the URL is read.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.CheckoutDeliveryCollection;
import com.torbeto.torbeto.models.Slot;
import com.torbeto.torbeto.parsers.DeliverySlotParser;

public class CheckoutDeliveryApi extends AppRequest<CheckoutDeliveryCollection> {

    public CheckoutDeliveryApi(int method, long cartId, String dateId, Slot deliverySlot,
                               boolean acceptEarlyDelivery,
                               Response.Listener<CheckoutDeliveryCollection> listener,
                               Response.ErrorListener errorListener) {
        super(method, "checkout/deliveryslot", listener, errorListener);
        addSessionDetailsToHeader();

        if (method == Method.POST) {
            // A cartId of 0 counts as absent, so the cartId key is omitted.
            if (cartId != 0L) {
                setParams("cartId", String.valueOf(cartId));
            }
            setParams("dateId", dateId);
            // For POST, deliverySlot and its incentive must be non-null, or these calls throw
            // NullPointerException.
            setParams("hourId", String.valueOf(deliverySlot.getHourId()));
            setParams("duration", String.valueOf(deliverySlot.getDuration()));
            setParams("incentive", String.valueOf(deliverySlot.getIncentive().getDoubleValue()));
            if (acceptEarlyDelivery) {
                // The early-delivery incentive is read only on this branch, so it may be null on a
                // slot the user did not accept early.
                setParams("edo_incentive", String.valueOf(deliverySlot.getEdoIncentive()
                        .getDoubleValue()));
                setParams("user_accepted_early_delivery", "true");
            } else {
                setParams("user_accepted_early_delivery", "false");
            }
        } else if (method == Method.GET) {
            setParams("sendall", "false");
        }
    }

    @Override
    public String getUrl() {
        // Each call to getUrl on a POST runs addSessionDetailsToHeader again.
        if (getMethod() == Method.POST) {
            addSessionDetailsToHeader();
        }
        return super.getUrl();
    }

    @Override
    protected Response<CheckoutDeliveryCollection> parseNetworkResponse(NetworkResponse response) {
        return Response.success((CheckoutDeliveryCollection) new DeliverySlotParser(response.data)
                .getParserResponse(), getCacheEntry());
    }
}
