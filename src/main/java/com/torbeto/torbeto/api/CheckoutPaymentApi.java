/*
 * Sends the chosen payment method and coupon code to "checkout/payment" with POST, or reads the
 * current payment state with GET through the second constructor. Both replies are parsed by
 * CheckoutPaymentParser into a CheckoutPayment, with no cache entry.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.CheckoutPayment;
import com.torbeto.torbeto.parsers.CheckoutPaymentParser;
import com.torbeto.torbeto.utils.Constants;
import com.torbeto.torbeto.utils.StringUtils;

public class CheckoutPaymentApi extends AppRequest<CheckoutPayment> {

    public CheckoutPaymentApi(int paymentMethod, boolean newCard,
                              String promotionCode, String accountNumber,
                              String iin, boolean optOut, Response.Listener<CheckoutPayment> listener,
                              Response.ErrorListener errorListener) {
        super(Method.POST, "checkout/payment", listener, errorListener);
        addSessionDetailsToHeader();

        // With Constants.PAYMENT_NA none of the payment fields are sent, so a POST may carry only
        // the coupon code or no params at all.
        if (paymentMethod != Constants.PAYMENT_NA) {
            setParams("payment_method", String.valueOf(paymentMethod));
            setParams("newCard", String.valueOf(newCard));
            setParams("opt_out", String.valueOf(optOut));
            // A saved card sends its accountNumber and a new card sends iin instead, so the two
            // keys never appear together.
            if (!newCard) {
                setParams("accountNumber", accountNumber);
            } else {
                setParams("iin", iin);
            }
        }
        // The coupon code is added whenever it is non-empty, whatever the payment method.
        if (!StringUtils.isEmptyString(promotionCode)) {
            setParams("coupon_code", promotionCode);
        }
    }

    /**
     * The GET form sets no params.
     */
    public CheckoutPaymentApi(Response.Listener<CheckoutPayment> listener,
                              Response.ErrorListener errorListener) {
        super(Method.GET, "checkout/payment", listener, errorListener);
        addSessionDetailsToHeader();
    }

    @Override
    protected Response<CheckoutPayment> parseNetworkResponse(NetworkResponse response) {
        // null is passed as the cache entry here, unlike the requests that pass getCacheEntry().
        return Response.success(new CheckoutPaymentParser(response.data)
                .getParserResponse(), null);
    }
}
