/*
 * Reads a checkout address response from the raw bytes held by the base parser and builds a
 * CheckoutAddress, walking the root JSON object key by key with a streaming JsonReader. A non-null
 * session value is pushed straight into the app-wide session manager, so parsing also changes
 * shared state. Status goes to createStatus and each address object to createAddress, which must
 * read only that object's fields because this code opens and closes its braces. Any exception
 * yields null, while a root that is not an object yields an empty CheckoutAddress.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.CheckoutAddress;
import com.torbeto.torbeto.models.DeliveryAddress;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Class for parsing checkout address service json data.
 *
 */
public class CheckoutAddressParser extends BaseApiParser {

    public CheckoutAddressParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public BaseModel getParserResponse() {
        CheckoutAddress checkoutAddress = new CheckoutAddress();
        try {
            // A fresh reader over the whole byte array; nothing has been consumed yet, so the
            // first peek sees the root token.
            JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();

                while (reader.hasNext()) {
                    String name = reader.nextName();

                    // A null session fails this test and falls to the final else, where skipValue
                    // consumes the null so the loop stays on the next name.
                    if (name.equals("session") && reader.peek() != JsonToken.NULL) {
                        TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                    } else if (name.equals("status") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        checkoutAddress.setStatus(createStatus(reader));
                        reader.endObject();

                    } else if (name.equals("shipping") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        // Both "shipping" and "address" fill the shipping address, so when both
                        // keys appear the one later in the object wins.
                        reader.beginObject();
                        DeliveryAddress deliveryAddress = new DeliveryAddress();
                        createAddress(reader, deliveryAddress);
                        checkoutAddress.setShippingAddress(deliveryAddress);
                        reader.endObject();

                    } else if (name.equals("address") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        DeliveryAddress deliveryAddress = new DeliveryAddress();
                        createAddress(reader, deliveryAddress);
                        checkoutAddress.setShippingAddress(deliveryAddress);
                        reader.endObject();

                    } else if (name.equals("addresses") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                        ArrayList<DeliveryAddress> addresses = new ArrayList<>();
                        reader.beginArray();
                        // Reading stops at the first element that is not an object; endArray then
                        // finds elements left, throws, and the catch turns the whole response into
                        // null.
                        while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                            reader.beginObject();
                            DeliveryAddress deliveryAddress = new DeliveryAddress();
                            createAddress(reader, deliveryAddress);
                            addresses.add(deliveryAddress);
                            reader.endObject();
                        }
                        reader.endArray();
                        checkoutAddress.setAddresses(addresses);
                    } else {
                        // Unknown keys, and known keys whose value has an unexpected type, are
                        // skipped whole, nested content included.
                        reader.skipValue();
                    }
                }

                reader.endObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return checkoutAddress;
    }
}
