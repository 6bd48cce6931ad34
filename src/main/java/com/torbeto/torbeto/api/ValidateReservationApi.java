/*
 * Asks the cart endpoint to validate the reserved delivery slot, sending session details in the
 * headers, and parses the reply into a SlotValidation.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.parsers.SlotValidationParser;

public class ValidateReservationApi extends AppRequest<SlotValidation> {

    public ValidateReservationApi(Response.Listener<SlotValidation> listener, Response.ErrorListener errorListener) {
        super(com.androidrm.volley.Request.Method.GET, "cart/deliveryslot/validate", listener, errorListener);
        addSessionDetailsToHeader();
    }

    @Override
    protected Response<SlotValidation> parseNetworkResponse(NetworkResponse response) {
        // The cache entry stored on the request is passed along with the parsed result.
        return Response.success((SlotValidation) new SlotValidationParser(response.data).getParserResponse(), getCacheEntry());
    }

}
