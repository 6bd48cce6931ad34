/*
 * Reads an address response from the base parser's byte array and returns a DeliveryAddress, or
 * null if anything throws. A non-null session value goes to the app-wide session manager, status
 * is built by the inherited createStatus, and the address object is filled by the inherited
 * createAddress, with other keys skipped.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.DeliveryAddress;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public class AddressParser extends BaseApiParser {

    public AddressParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public BaseModel getParserResponse() {
        DeliveryAddress response = new DeliveryAddress();
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            if (jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String objectName = jsonReader.nextName();
                    // A null session fails this test and falls through to skipValue, so the stored
                    // token is not overwritten with null.
                    if (objectName.equals("session") && jsonReader.peek() != JsonToken.NULL) {
                        TorbetoApp.get().getSessionManager().setSessionToken(jsonReader.nextString());
                    } else if (objectName.equals("status") && jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                        jsonReader.beginObject();
                        response.setStatus(createStatus(jsonReader));
                        jsonReader.endObject();
                    } else if (objectName.equals("address")) {
                        // No token check guards this branch, so an address value that is not an
                        // object makes beginObject throw and the method returns null.
                        jsonReader.beginObject();
                        createAddress(jsonReader, response);
                        jsonReader.endObject();
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }
}
