/*
 * Lists, creates, updates and deletes saved member addresses on "members/address". The first
 * constructor lists addresses with a GET, and the second creates one with a POST. The third
 * targets "members/address/<id>" with a method chosen by the caller, and only POST or PUT gives it
 * an address body. addAddress fills the form fields for the constructors that send one.
 * parseNetworkResponse then picks the parser by method: GET, POST/PUT, DELETE, or null for
 * anything else.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.DeliveryAddress;
import com.torbeto.torbeto.parsers.AddressParser;
import com.torbeto.torbeto.parsers.CheckoutAddressParser;
import com.torbeto.torbeto.parsers.GenericResponseParser;

public class MemberAddressApi extends AppRequest<BaseModel> {

    public MemberAddressApi(Response.Listener<BaseModel> listener,
                            Response.ErrorListener errorListener) {
        super(Method.GET, "members/address", listener, errorListener);
        addSessionDetailsToHeader();
    }

    /**
     * This POST always runs addAddress, so a null deliveryAddress yields a request with no address
     * fields.
     */
    public MemberAddressApi(DeliveryAddress deliveryAddress, boolean isPinning,
                            Response.Listener<BaseModel> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST, "members/address", listener, errorListener);
        addSessionDetailsToHeader();
        addAddress(deliveryAddress, isPinning);
    }

    /**
     * The id is appended in decimal form; e.g. DELETE with id 7 targets "members/address/7" and
     * sends no body.
     */
    public MemberAddressApi(int method, long id, DeliveryAddress deliveryAddress, boolean isPinning,
                            Response.Listener<BaseModel> listener,
                            Response.ErrorListener errorListener) {
        super(method, "members/address/" + id, listener, errorListener);
        addSessionDetailsToHeader();
        // There is no default case, so GET and DELETE skip addAddress, and deliveryAddress may be
        // null for them.
        switch (getMethod()) {
            case Method.POST:
            case Method.PUT:
                addAddress(deliveryAddress, isPinning);
                break;
        }
    }

    /**
     * Unlike CheckoutAddressApi, this sends names straight from the address and sends no "id" key.
     * A null address adds nothing.
     */
    private void addAddress(DeliveryAddress deliveryAddress, boolean isPinning) {
        if (deliveryAddress != null) {
            setParams("first_name", deliveryAddress.getFirstName());
            setParams("last_name", deliveryAddress.getLastName());
            setParams("address_type", deliveryAddress.getAddressType());
            setParams("street", deliveryAddress.getStreet());
            setParams("building", deliveryAddress.getBuilding());
            setParams("building_no", deliveryAddress.getBuildingNumber());
            setParams("floor", deliveryAddress.getFloor());
            setParams("unit_number", deliveryAddress.getUnitNumber());
            setParams("postcode", deliveryAddress.getPostCode());
            setParams("city", deliveryAddress.getCity());
            setParams("country", deliveryAddress.getCountry());
            setParams("company_name", deliveryAddress.getCompanyName());
            // These are the same fixed type and priority strings that CheckoutAddressApi sends.
            setParams("type", "3");
            setParams("priority", "1");
            // When the address is being pinned, "manual" replaces the address's own source, but
            // source_id is still taken from the address.
            setParams("source", isPinning ? "manual" : deliveryAddress.getSource());
            setParams("source_id", String.valueOf(deliveryAddress.getSourceId()));
            setParams("instructions", deliveryAddress.getInstructions());
        }
    }

    @Override
    protected Response<BaseModel> parseNetworkResponse(NetworkResponse networkResponse) {
        BaseModel result;
        // A GET reply is parsed by CheckoutAddressParser, the parser CheckoutAddressApi also uses,
        // so the list comes back in that checkout shape.
        switch (getMethod()) {
            case Method.GET:
                result = new CheckoutAddressParser(networkResponse.data).getParserResponse();
                break;
            case Method.POST:
            case Method.PUT:
                result = new AddressParser(networkResponse.data).getParserResponse();
                break;
            case Method.DELETE:
                result = new GenericResponseParser(networkResponse.data).getParserResponse();
                break;
            // Methods other than these four hand a null result to Response.success.
            default:
                result = null;
                break;
        }
        return Response.success(result, getCacheEntry());
    }
}
