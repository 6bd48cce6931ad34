/*
 * Deserialises a payment-gateways JSON body into a PaymentGateways object with Jackson, then runs
 * two setters on the result that fill in data for its workflows. The mapper is built once per
 * parser and ignores unknown properties, so extra response fields do not fail parsing. Unlike the
 * other parsers here, errors are thrown as IOException rather than turned into null.
 */
package com.torbeto.torbeto.parsers;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentGateways;

import java.io.IOException;

public class PaymentGatewaysParser {

    private final ObjectMapper mObjectMapper;

    public PaymentGatewaysParser() {
        mObjectMapper = new ObjectMapper();
        configureJsonMapper();
    }

    private void configureJsonMapper() {
        mObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public PaymentGateways parse(final byte[] responseArray) throws IOException {
        PaymentGateways paymentGateways = mObjectMapper.readValue(responseArray, PaymentGateways.class);

        // These run on the object that readValue returned, after all of its fields have been
        // bound.
        paymentGateways.setGatewayIdForWorkflows();
        paymentGateways.setWorkflowTypeForWorkflows();

        return paymentGateways;
    }

}
