/*
 * Maps the network PlaceOrderResponse into the checkout model of the same name by turning its
 * action-to-take into a PaymentAction. A Jackson mapper with the Kotlin module is built once when
 * the class loads. It converts the form parameters and the end-state URIs into plain Maps.
 */
package com.torbeto.torbeto.network.checkout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.KotlinModule;
import com.torbeto.torbeto.network.model.ActionToTakeResponse;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentAction;
import com.torbeto.torbeto.usecases.checkout.payment.model.PlaceOrderResponse;

import java.util.Map;

public final class Converter {

    private static final ObjectMapper MAPPER;

    static {
        MAPPER = new ObjectMapper()
                .registerModule(new KotlinModule());
    }

    private Converter() {
    }

    public static PlaceOrderResponse convert(com.torbeto.torbeto.network.model.PlaceOrderResponse checkoutPaymentResponse) {
        PlaceOrderResponse dbResponse = new PlaceOrderResponse();
        dbResponse.setAction(convert(checkoutPaymentResponse.getActionToTake()));

        return dbResponse;
    }

    private static PaymentAction convert(ActionToTakeResponse actionToTakeResponse) {
        // convertValue reads each object through the mapper's property model, so a bean becomes a
        // Map keyed by its JSON property names.
        Map formParams = MAPPER.convertValue(actionToTakeResponse.getFormParams(), Map.class);
        Map endStateUris = MAPPER.convertValue(actionToTakeResponse.getEndStateUris(), Map.class);
        return new PaymentAction(actionToTakeResponse.getAction(), actionToTakeResponse.getUrl(), formParams, endStateUris);
    }
}
