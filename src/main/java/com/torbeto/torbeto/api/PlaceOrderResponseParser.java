/*
 * Streams a place-order JSON reply into a PlaceOrderResponse. A top-level "session" string is
 * stored as the session token on the session manager as a side effect of parsing. A "status"
 * object goes to createStatus and "action_to_take" goes to createAction; every other key is
 * skipped. Any exception while reading the outer object makes getParserResponse return null, while
 * errors inside createAction are caught there.
 */
package com.torbeto.torbeto.api;

import android.support.annotation.NonNull;
import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.parsers.BaseApiParser;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentAction;
import com.torbeto.torbeto.usecases.checkout.payment.model.PlaceOrderResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class PlaceOrderResponseParser extends BaseApiParser {


    public PlaceOrderResponseParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public PlaceOrderResponse getParserResponse() {
        PlaceOrderResponse payment = new PlaceOrderResponse();
        try {
            // InputStreamReader without a charset decodes the bytes with the platform default
            // charset.
            JsonReader renderListReader =
                    new JsonReader(new InputStreamReader(new ByteArrayInputStream
                            (mResponseArray)));

            // A top-level value that is not an object yields an empty PlaceOrderResponse rather
            // than null.
            if (renderListReader.peek() == JsonToken.BEGIN_OBJECT) {
                renderListReader.beginObject();
                while (renderListReader.hasNext()) {
                    String name = renderListReader.nextName();
                    // A null "session" fails this test and falls through to skipValue, so the
                    // stored token is left unchanged.
                    if (name.equals("session") && renderListReader.peek() != JsonToken.NULL) {
                        TorbetoApp.get().getSessionManager().setSessionToken(renderListReader.nextString());
                    } else if (name.equals("status") && renderListReader.peek() == JsonToken.BEGIN_OBJECT) {
                        renderListReader.beginObject();
                        payment.setStatus(createStatus(renderListReader));
                        renderListReader.endObject();
                    } else if (name.equals("action_to_take")) {
                        renderListReader.beginObject();
                        payment.setAction(createAction(renderListReader));
                        renderListReader.endObject();
                    } else {
                        renderListReader.skipValue();
                    }
                }
                renderListReader.endObject();
            }
            return payment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keys that are missing keep their defaults: empty strings and empty maps. If reading throws
     * part way through, the exception is logged and the action is built from the fields read so
     * far.
     */
    private PaymentAction createAction(JsonReader obj) {
        String theAction = "";
        String theEndPoint = "";
        Map<String,String> theFormParams = new HashMap<>();
        Map<String,String> theEndStateUris = new HashMap<>();

        try {
            while (obj.hasNext()) {
                String name;
                name = obj.nextName();
                switch (name) {
                    case "action":
                        theAction = obj.nextString();
                        break;
                    case "url":
                        theEndPoint = obj.nextString();
                        break;
                    case "msg":
                        theEndPoint = obj.nextString();
                        break;
                    case "form_params":
                        theFormParams = getMap(obj);
                        break;
                    case "end_state_uris":
                        theEndStateUris = getMap(obj);
                        break;
                    default:
                        obj.skipValue();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new PaymentAction(theAction, theEndPoint, theFormParams,theEndStateUris);
    }

    @NonNull
    private Map<String, String> getMap(final JsonReader obj) throws IOException {
        obj.beginObject();
        HashMap<String,String> map = new HashMap<>();
        while(obj.hasNext()) {
            String key = obj.nextName();
            String value = obj.nextString();
            map.put(key, value);
        }
        obj.endObject();
        return map;
    }
}
