/*
 * Builds the request that sends or reads the checkout delivery address on "checkout/address" and
 * turns the reply into a CheckoutAddress. For POST, the constructor copies the DeliveryAddress
 * fields into form params, and a non-empty first or last name given by the caller replaces the one
 * stored on the address. Any other method sets no params at all. The reply body goes to
 * CheckoutAddressParser, and its result is cast.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.CheckoutAddress;
import com.torbeto.torbeto.models.DeliveryAddress;
import com.torbeto.torbeto.parsers.CheckoutAddressParser;
import com.torbeto.torbeto.utils.StringUtils;

public class CheckoutAddressApi extends AppRequest<CheckoutAddress> {

    public CheckoutAddressApi(int method, DeliveryAddress deliveryAddress,
                              String contactNumber, String mobileNumber,
                              String firstName, String lastName,
                              String notes, boolean presetInstructions,
                              boolean requestReserve,
                              Response.Listener<CheckoutAddress> listener,
                              Response.ErrorListener errorListener) {
        super(method, "checkout/address", listener, errorListener);
        addSessionDetailsToHeader();

        // getMethod() is read after super has stored the method, so a GET only carries what
        // addSessionDetailsToHeader adds.
        if (getMethod() == Method.POST) {
            // With a null deliveryAddress no address fields are sent, but the contact, mobile,
            // notes, reserve and preset fields below still are.
            if (deliveryAddress != null) {
                setParams("id", String.valueOf(deliveryAddress.getId()));
                // A null or empty name falls back to the address's own name; e.g. firstName ""
                // with an address name "Ana" sends "Ana", while "Bo" sends "Bo".
                setParams("first_name", StringUtils.isEmptyString(firstName) ?
                                        deliveryAddress.getFirstName() : firstName);
                setParams("last_name", StringUtils.isEmptyString(lastName) ?
                                         deliveryAddress.getLastName() : lastName);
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
                // type and priority are fixed strings, the same ones MemberAddressApi.addAddress
                // sends.
                setParams("type", "3");
                setParams("priority", "1");
                setParams("source", deliveryAddress.getSource());
                // The numeric source id is sent as its decimal string.
                setParams("source_id", String.valueOf(deliveryAddress.getSourceId()));
                setParams("instructions", deliveryAddress.getInstructions());
            }

            // Falls back to the mobile number when no contact number is given
            if (contactNumber != null && !contactNumber.equals("")) {
                setParams("contact_number", String.valueOf(contactNumber));
            } else {
                setParams("contact_number", String.valueOf(mobileNumber));
            }

            // A null mobile number leaves the mobile_number key out entirely rather than sending
            // an empty value.
            if (mobileNumber != null) {
                setParams("mobile_number", String.valueOf(mobileNumber));
            }

            if (notes != null) {
                setParams("notes", notes);
            }

            // The two boolean flags use different encodings: reserve goes as "true"/"false", and
            // preset_instructions goes as "1"/"0".
            setParams("reserve", String.valueOf(requestReserve));

            setParams("preset_instructions", presetInstructions ? "1" : "0");
        }
    }

    @Override
    protected Response<CheckoutAddress> parseNetworkResponse(NetworkResponse response) {
        // The parser result is cast to CheckoutAddress, so a parser returning another model type
        // would throw ClassCastException here.
        return Response.success((CheckoutAddress) new CheckoutAddressParser(response.data)
                .getParserResponse(), getCacheEntry());
    }
}
