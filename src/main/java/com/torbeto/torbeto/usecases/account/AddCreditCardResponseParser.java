/*
 * Turns the add-card response body into an AddCreditCardResponse by streaming it with JsonReader.
 * The top-level keys status, action_to_take and error_status fill the matching fields, and any
 * other key is skipped. A non-null session string replaces the app's session token as a side
 * effect. Any exception while reading makes getParserResponse return null. createAction catches
 * its own errors and returns the fields it read up to that point.
 */
package com.torbeto.torbeto.usecases.account;

import android.support.annotation.NonNull;
import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.Status;
import com.torbeto.torbeto.parsers.BaseApiParser;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentAction;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Parser for "AddCreditCardResponse", populating the general fields only.
 */
public class AddCreditCardResponseParser extends BaseApiParser {
    public AddCreditCardResponseParser(byte[] bytes) {
        super(bytes);
    }

    @Override
    public AddCreditCardResponse getParserResponse() {
        AddCreditCardResponse response = new AddCreditCardResponse();

        InputStream in = new ByteArrayInputStream(mResponseArray);
        JsonReader reader;

        try {
            reader = new JsonReader(new InputStreamReader(in));

            // A body that is not a JSON object yields an empty response, not null.
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    // The session token is updated during parsing, before the caller sees the
                    // response.
                    if (name.equals("session") && reader.peek() != JsonToken.NULL) {
                        String sessionId = reader.nextString();
                        TorbetoApp.get().getSessionManager().setSessionToken(sessionId);
                    } else if (name.equals("status") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        Status status = createStatus(reader);
                        response.setStatus(status);
                        reader.endObject();
                    } else if (name.equals("action_to_take")) {
                        reader.beginObject();
                        PaymentAction action = createAction(reader);
                        response.setAction(action);
                        reader.endObject();
                    } else if (name.equals("error_status") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        Status errorStatus = createStatus(reader);
                        response.setErrorStatus(errorStatus);
                        reader.endObject();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
        } catch (Exception e) {
            // A parse failure returns null instead of a partly filled response, so callers must
            // handle null.
            e.printStackTrace();
            return null;
        }

        return response;
    }

    /**
     * Create a {@link PaymentAction} from an existing JSON reader. Note: a {@link JsonToken#BEGIN_OBJECT} token is
     * assumed when calling this. If the parsing fails, the fields read so far are used.
     *
     * @param reader the JSON reader
     * @return the new PaymentAction object
     */
    private PaymentAction createAction(JsonReader reader) {
        // Defaults are empty strings and empty maps, so a missing key never leaves a field null.
        String action = "";
        String msg = "";
        Map<String, String> formParamsMap = new HashMap<>();
        Map<String, String> endStateMap = new HashMap<>();
        try {
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "action":
                        action = reader.nextString();
                        break;
                    case "url":
                        msg = reader.nextString();
                        break;
                    case "msg":
                        msg = reader.nextString();
                        break;
                    case "form_params":
                        formParamsMap = getMap(reader);
                        break;
                    case "end_state_uris":
                        endStateMap = getMap(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new PaymentAction(action, msg, formParamsMap, endStateMap);
    }

    @NonNull
    private Map<String, String> getMap(JsonReader reader) throws IOException {
        Map<String, String> map;
        reader.beginObject();
        map = new HashMap<>();
        while (reader.hasNext()) {
            map.put(reader.nextName(), reader.nextString());
        }
        reader.endObject();
        return map;
    }
}
