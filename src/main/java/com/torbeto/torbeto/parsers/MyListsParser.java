/*
 * Parses a response that carries several lists into a Lists container. Each object in the "lists"
 * array becomes its own ListCollectionItems, filled by createList and appended in array order. The
 * status is stored on the container, and a non-null session value updates the app's session token.
 * Any exception returns null.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.models.Lists;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MyListsParser extends BaseApiParser {
    public MyListsParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public Lists getParserResponse() {
        Lists myLists = new Lists();

        try {

            InputStream stream = new ByteArrayInputStream(mResponseArray);
            JsonReader reader = new JsonReader(new InputStreamReader(stream));

            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();

                while (reader.hasNext()) {
                    String name = reader.nextName();

                    if (name.equals("session") && reader.peek() != JsonToken.NULL) {
                        TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                    }

                    else if (name.equals("lists") && reader.peek() == JsonToken.BEGIN_ARRAY) {

                        reader.beginArray();

                        // The loop stops at the first element that is not an object; endArray then
                        // throws on the leftover element, and the method returns null.
                        while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                            reader.beginObject();
                            // A fresh instance per element keeps the entries independent, because
                            // createList writes into whatever object it is given.
                            ListCollectionItems list = new ListCollectionItems();
                            createList(list, reader);
                            myLists.add(list);
                            reader.endObject();
                        }

                        reader.endArray();
                    } else if (name.equals("status") && reader.peek() ==
                            JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        myLists.setStatus(createStatus(reader));
                        reader.endObject();
                    } else {
                        // Unknown keys, and a lists or status value of the wrong type, are skipped
                        // whole rather than failing.
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return myLists;
    }

}
