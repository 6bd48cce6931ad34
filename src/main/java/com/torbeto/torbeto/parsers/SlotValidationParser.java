/*
 * Reads a delivery slot validation response into a SlotValidation. Unlike the nested formats
 * handled by other parsers, all slot fields sit at the top level next to the session token and
 * status. Numeric fields are read as text and converted through ParseUtils to long, double or
 * integer. Unknown keys are skipped, and any exception returns null.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.utils.ParseUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public class SlotValidationParser extends BaseApiParser {

    public SlotValidationParser(byte[] responseArray) {
        super(responseArray);
    }

    /**
     * A body whose first token is not an object returns an empty SlotValidation.
     */
    @Override
    public BaseModel getParserResponse() {
        SlotValidation mValidation = new SlotValidation();

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            if(reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String tag = reader.nextName();
                    switch (tag) {
                        case "session":
                            if (reader.peek() != JsonToken.NULL) {
                                // The token is stored immediately, so it persists even if a later
                                // field fails and null is returned.
                                TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                            break;
                        case "status":
                            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                // createStatus consumes only the members; the endObject on the
                                // next line consumes the closing brace.
                                mValidation.setStatus(createStatus(reader));
                                reader.endObject();
                            } else {
                                reader.skipValue();
                            }
                            break;
                        case "expiry_time":
                            // "expiry_time" and "slot" are kept as strings, while "booking_time"
                            // becomes a long, "remaining_time" a double and "duration" an integer.
                            mValidation.setExpiryTime(reader.nextString());
                            break;
                        case "booking_time":
                            mValidation.setBookingTime(ParseUtils.getInstance().getLong(reader.nextString()));
                            break;
                        case "remaining_time":
                            // A JSON number such as 90.5 is returned by nextString as "90.5"
                            // before getDouble converts it.
                            mValidation.setRemainingTime(ParseUtils.getInstance().getDouble(reader.nextString()));
                            break;
                        case "duration":
                            mValidation.setSlotDuration(ParseUtils.getInstance().getInteger(reader.nextString()));
                            break;
                        case "slot":
                            mValidation.setSlot(reader.nextString());
                            break;
                        default:
                            // Skipping keeps the reader on a name boundary for the next loop pass.
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
            }
        } catch(Exception e) {
            e.printStackTrace();
            // A JSON null in any of these fields makes nextString throw, ending here with null.
            return null;
        }
        return mValidation;
    }
}
