/*
 * Collects the strings of the instructions array into an AvailableDeliveryInstructions model and
 * skips every other top-level key, including session and status, which this parser never reads.
 * Errors are logged through Timber and produce null.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.models.AvailableDeliveryInstructions;
import com.torbeto.torbeto.models.BaseModel;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import timber.log.Timber;

public class AvailableDeliveryInstructionsParser extends BaseApiParser {

    public AvailableDeliveryInstructionsParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public BaseModel getParserResponse() {

        AvailableDeliveryInstructions response = new AvailableDeliveryInstructions();
        // Setting the list before parsing means a response with no instructions array still yields
        // an empty list, and the loop below can append to it through getInstructions.
        response.setInstructions((new ArrayList<String>()));

        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            if (jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {

                    String objectName = jsonReader.nextName();

                    if (objectName.equals("instructions")
                            && jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                        jsonReader.beginArray();
                        // The loop stops at the first non-string element without reading it, so
                        // endArray then throws and the method returns null; an array such as
                        // ["Leave at door", 5] gives null, not one instruction.
                        while (jsonReader.hasNext()
                                && jsonReader.peek() == JsonToken.STRING) {
                            response.getInstructions().add(jsonReader.nextString());
                        }
                        jsonReader.endArray();
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
            }
        } catch (Exception e) {
            Timber.e(e, "getParserResponse");
            return null;
        }
        return response;
    }
}
