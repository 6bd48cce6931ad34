/*
 * Sends a POST to the credit-card endpoint with session headers and three body fields: the card
 * token, the IIN and the payment method. The parser turns the reply into an AddCreditCardResponse.
 */
package com.torbeto.torbeto.api;

import android.support.annotation.NonNull;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.usecases.account.AddCreditCardResponse;
import com.torbeto.torbeto.usecases.account.AddCreditCardResponseParser;

public class AddCreditCardApi extends AppRequest<AddCreditCardResponse> {

    public AddCreditCardApi(Response.Listener<AddCreditCardResponse> listener, Response.ErrorListener errorListener,
                            @NonNull String cardToken, @NonNull String iin, int paymentMethod) {
        super(Method.POST, ApiConstants.MEMBER_CREDIT_CARD_URL, listener, errorListener);
        addSessionDetailsToHeader();
        setParams("credit_card_token", cardToken);
        setParams("iin", iin);
        // The int payment method goes into the string parameter map as decimal text, e.g. 2
        // becomes "2", so it reaches the JSON body as a string.
        setParams("payment_method", String.valueOf(paymentMethod));
    }

    @Override
    protected Response<AddCreditCardResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new AddCreditCardResponseParser(response.data).getParserResponse(), getCacheEntry());
    }
}
