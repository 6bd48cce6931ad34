/*
 * Fetches the available delivery instructions and parses them into AvailableDeliveryInstructions;
 * no session details are added to this request.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.AvailableDeliveryInstructions;
import com.torbeto.torbeto.parsers.AvailableDeliveryInstructionsParser;

public class SupportApi extends AppRequest<AvailableDeliveryInstructions> {

    public SupportApi(Response.Listener<AvailableDeliveryInstructions> listener, Response.ErrorListener errorListener) {
        super(com.androidrm.volley.Request.Method.GET, "support/delivery-instructions", listener, errorListener);
    }

    @Override
    protected Response<AvailableDeliveryInstructions> parseNetworkResponse(NetworkResponse response) {
        return Response.success((AvailableDeliveryInstructions) new AvailableDeliveryInstructionsParser(response.data).getParserResponse(), getCacheEntry());
    }

    /**
     * Volley reads the address from getUrl, so this override, which builds it from the
     * self-service base, decides where the request goes rather than the constructor argument.
     */
    @Override
    public String getUrl() {
       return getBaseSelfServiceUrl() + "support/delivery-instructions";
    }
}
