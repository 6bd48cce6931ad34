/*
 * Parses a store listing response into a CollectionItems of Store entries. Each object in the
 * "stores" array becomes a Store through the inherited createStore, and the reported total is
 * stored separately from the list. The session token and status are handled at the top level,
 * unknown keys are skipped, and any exception returns null.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Store;
import com.torbeto.torbeto.utils.ParseUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StoreParser extends BaseApiParser {
    public StoreParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public BaseModel getParserResponse() {
        CollectionItems mStoreContainers = new CollectionItems();
        // The list is created once before parsing, so a repeated "stores" key appends to it. For
        // example, arrays of 2 and then 1 stores give one list of 3, attached twice.
        List<Store> mStores = new ArrayList<>();
        try{
            JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            if(reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while(reader.hasNext()) {
                    String tag = reader.nextName();
                    switch(tag) {
                        case "session":
                            if(reader.peek() != JsonToken.NULL) {
                                // Updates the shared session token during parsing, regardless of
                                // how the rest of the response turns out.
                                TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                            break;
                        case "status":
                            if(reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                // createStatus must leave the status object's closing brace for
                                // the endObject that follows.
                                mStoreContainers.setStatus(createStatus(reader));
                                reader.endObject();
                            } else {
                                reader.skipValue();
                            }
                            break;
                        case "total":
                            // The total is taken from the response as given and is not compared
                            // with the number of stores parsed.
                            mStoreContainers.setTotalItemCount(ParseUtils.getInstance().getInteger(reader.nextString()));
                            break;
                        case "stores":
                            if(reader.peek() == JsonToken.BEGIN_ARRAY) {
                                reader.beginArray();
                                // A non-object element stops the loop; if elements remain,
                                // endArray throws and the parse returns null.
                                while(reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                    reader.beginObject();
                                    Store mStoreContainer = createStore(reader);
                                    // Null results from createStore are dropped, so the list can
                                    // be shorter than the JSON array.
                                    if(mStoreContainer != null) {
                                        mStores.add(mStoreContainer);
                                    }
                                    reader.endObject();
                                }
                                reader.endArray();
                                mStoreContainers.setTotalItems(mStores);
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
            // Stores already collected in mStores are discarded with the container.
            return null;
        }
        return mStoreContainers;
    }
}
