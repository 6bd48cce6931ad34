/*
 * Parses the response to a list-item call into a ListCollectionItems that holds only the status,
 * while a non-null session value updates the app's session token. All other keys are skipped. Any
 * exception returns null.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.ListCollectionItems;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MyListItemParser extends BaseApiParser {
    public MyListItemParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public BaseModel getParserResponse() {
        ListCollectionItems listCollectionItems = new ListCollectionItems();

        try {

            InputStream stream = new ByteArrayInputStream(mResponseArray);
            JsonReader reader = new JsonReader(new InputStreamReader(stream));

            // A top-level value that is not an object is not read at all, and the empty
            // ListCollectionItems is returned as it is.
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();

                while (reader.hasNext()) {
                    String name = reader.nextName();

                    if (name.equals("session") && reader.peek() != JsonToken.NULL) {
                        TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                    } else if (name.equals("status") && reader.peek() ==
                            JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        listCollectionItems.setStatus(createStatus(reader));
                        reader.endObject();
                    } else {
                        // Keys other than session and status are skipped whole, so the list fields
                        // of the returned object stay at their defaults.
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return listCollectionItems;
    }

}
