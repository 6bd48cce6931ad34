/*
 * Parses an address search response into a CollectionItems of DeliveryAddress entries. Objects
 * found in either a "results" or an "addresses" array are each filled in place by the inherited
 * createAddress and collected into one list. The session token and status are handled at the top
 * level, unknown keys are skipped, and any exception returns null.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.DeliveryAddress;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SearchAddressParser extends BaseApiParser {

    public SearchAddressParser(byte[] responseArray) {
        super(responseArray);
    }

    /**
     * The return type is narrowed to CollectionItems, so callers reach the address list without a
     * cast.
     */
    @Override
    public CollectionItems getParserResponse() {
        CollectionItems mDeliveryAddresses = new CollectionItems();
        try{
            JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String tag = reader.nextName();
                    switch(tag) {
                        case "session":
                            if (reader.peek() != JsonToken.NULL) {
                                // The session token is replaced as soon as it is read, before the
                                // addresses are parsed.
                                TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                            break;
                        case "status":
                            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                // createStatus must leave the closing brace of the status object
                                // for the endObject that follows.
                                mDeliveryAddresses.setStatus(createStatus(reader));
                                reader.endObject();
                            } else {
                                reader.skipValue();
                            }
                            break;
                        // "results" falls through to "addresses", so both keys fill the list the
                        // same way; if both appear, the one read last replaces the other.
                        case "results":
                        case "addresses":
                            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                                List<DeliveryAddress> mTemporaryAddresses = new ArrayList<>();
                                reader.beginArray();
                                while(reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                    reader.beginObject();
                                    // A new DeliveryAddress is created here and filled by
                                    // createAddress, so every object element adds exactly one
                                    // entry.
                                    DeliveryAddress mAddress = new DeliveryAddress();
                                    createAddress(reader, mAddress);
                                    mTemporaryAddresses.add(mAddress);
                                    reader.endObject();
                                }
                                // A non-object element stops the loop early, and endArray then
                                // throws if elements remain, which returns null.
                                reader.endArray();
                                mDeliveryAddresses.setTotalItems(mTemporaryAddresses);
                            } else {
                                reader.skipValue();
                            }
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
            }
        } catch(Exception e) {
            e.printStackTrace();
            // Addresses already collected are discarded; callers receive null.
            return null;
        }
        return mDeliveryAddresses;
    }
}
