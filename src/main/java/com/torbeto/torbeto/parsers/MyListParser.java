/*
 * Parses a single-list response into one ListCollectionItems, combining the status, the filters
 * and the contents of the "list" object. createList writes the list fields into that same
 * instance, so the filter, the status and the list data end up in one object whatever the key
 * order. A non-null session value updates the app's session token. Any exception returns null.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.Filter;
import com.torbeto.torbeto.models.ListCollectionItems;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MyListParser extends BaseApiParser {
    public MyListParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public BaseModel getParserResponse() {
        ListCollectionItems listCollectionItems = new ListCollectionItems();

        try {

            InputStream stream = new ByteArrayInputStream(mResponseArray);
            JsonReader reader = new JsonReader(new InputStreamReader(stream));

            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();

                while (reader.hasNext()) {
                    String name = reader.nextName();

                    if (name.equals("session") && reader.peek() != JsonToken.NULL) {
                        TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                    } else if (name.equals("filters")) {
                        reader.beginObject();
                        Filter filter = setFilters(reader);
                        reader.endObject();
                        listCollectionItems.setFilter(filter);
                    } else if (name.equals("status") && reader.peek() ==
                            JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        listCollectionItems.setStatus(createStatus(reader));
                        reader.endObject();
                    } else if (name.equals("list") && reader.peek() ==
                            JsonToken.BEGIN_OBJECT) {

                        reader.beginObject();

                        // createList fills the instance passed in rather than returning a new one,
                        // and must leave the reader at the end of the list object for endObject to
                        // succeed.
                        createList(listCollectionItems, reader);

                        reader.endObject();
                    } else {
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
