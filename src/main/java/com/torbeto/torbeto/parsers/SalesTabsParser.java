/*
 * Parses a sales-tabs response into a SalesTabs model holding a list of deals. The session token
 * and status are handled at the top level, and each object in the "tabs" array becomes a Deal
 * through the inherited createDeal. A deal whose id is 0 is given a generated id before it is
 * stored. Unknown keys are skipped, and any exception returns null.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.Deal;
import com.torbeto.torbeto.models.SalesTabs;
import com.torbeto.torbeto.models.UniqueModelIdGenerator;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of BaseApiParser for sales tabs
 */
public class SalesTabsParser extends BaseApiParser {
    public SalesTabsParser(byte[] responseArray) {
        super(responseArray);
    }

    /**
     * A body whose first token is not an object returns an empty SalesTabs with no deal list set.
     */
    @Override
    public BaseModel getParserResponse() {
        SalesTabs mSalesTabs = new SalesTabs();
        try{
            JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String tag = reader.nextName();
                    switch(tag) {
                        case "session":
                            if(reader.peek() != JsonToken.NULL) {
                                // Updates the shared session token as a side effect of parsing
                                // this response.
                                TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                            break;
                        case "status":
                            if(reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                // createStatus consumes the members of the status object; the
                                // braces are handled here.
                                mSalesTabs.setStatus(createStatus(reader));
                                reader.endObject();
                            }  else {
                                reader.skipValue();
                            }
                            break;
                        case "tabs":
                            // A non-array "tabs" value is skipped, leaving the deal list unset; a
                            // repeated "tabs" key replaces the earlier list.
                            if(reader.peek() == JsonToken.BEGIN_ARRAY) {
                                ArrayList<Deal> mDeals = new ArrayList<>();
                                reader.beginArray();
                                // Reading stops at the first non-object element; if elements
                                // remain, endArray throws and the whole parse returns null.
                                while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                    reader.beginObject();
                                    Deal mDeal = createDeal(reader);
                                    if (mDeal != null) {
                                        // An id of 0 is replaced with one from
                                        // UniqueModelIdGenerator; deals with any other id keep it.
                                        // Deals for which createDeal returns null are dropped.
                                        if (mDeal.getId() == 0) {
                                            mDeal.setId(UniqueModelIdGenerator.generateId());
                                        }
                                        mDeals.add(mDeal);
                                    }
                                    reader.endObject();
                                }
                                reader.endArray();
                                // The list is attached only after the whole array has been read.
                                mSalesTabs.setDeals(mDeals);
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
            // Any failure, including one inside createDeal, discards all deals read so far.
            return null;
        }
        return mSalesTabs;
    }
}
