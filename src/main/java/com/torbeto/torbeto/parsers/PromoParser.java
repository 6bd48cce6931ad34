/*
 * Turns a promo API response held as bytes into a PromoCollection by streaming it through a
 * JsonReader. Top-level keys are handled one at a time. The session token is pushed to the app's
 * session manager as a side effect, the status object and the total are stored, and the nested
 * promo object yields the on-sale count and a list of promos built by the inherited createPromo.
 * Unknown keys are skipped, and any exception makes the method return null instead of a partly
 * filled collection.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.PromoCollection;
import com.torbeto.torbeto.utils.ParseUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of BaseApiParser for promo
 */
public class PromoParser extends BaseApiParser {
    /**
     * Keeps the raw bytes in the inherited mResponseArray; nothing is parsed until
     * getParserResponse runs.
     */
    public PromoParser(byte[] responseArray) {
        super(responseArray);
    }

    /**
     * Reads mResponseArray from the start on each call. A body whose first token is not an object
     * yields an empty PromoCollection, not null.
     */
    @Override
    public BaseModel getParserResponse() {
        PromoCollection mPromoCollection = new PromoCollection();
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String tag = reader.nextName();
                    switch (tag) {
                        case "session":
                            if (reader.peek() != JsonToken.NULL) {
                                // The token is stored the moment it is read, so it stays replaced
                                // even if a later key throws and the method returns null.
                                TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                            break;
                        case "status":
                            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                // createStatus runs between beginObject and endObject, so it must
                                // consume the status members and leave the closing brace for
                                // endObject here.
                                reader.beginObject();
                                mPromoCollection.setStatus(createStatus(reader));
                                reader.endObject();
                            } else {
                                reader.skipValue();
                            }
                            break;
                        case "total":
                            // Android's JsonReader returns a JSON number from nextString as its
                            // text, so both "total": 12 and "total": "12" reach getInteger as
                            // "12".
                            mPromoCollection.setTotalItemCount(ParseUtils.getInstance().getInteger(reader.nextString()));
                            break;
                        case "promo":
                            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                while (reader.hasNext()) {
                                    String promoTag = reader.nextName();
                                    if (promoTag.equals("totalItemsOnSale")) {
                                        mPromoCollection.setTotalItemsOnSale(ParseUtils.getInstance().getInteger(reader.nextString()));
                                    } else if (promoTag.equals("promos") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                                        // Only an array under "promos" is read; any other value
                                        // for that key goes to skipValue below. A fresh list is
                                        // built each time, so a repeated "promos" key replaces the
                                        // earlier promos.
                                        ArrayList<Promo> mPromoList = new ArrayList<>();
                                        reader.beginArray();

                                        // The loop stops at the first element that is not an
                                        // object; if elements remain, endArray then throws
                                        // IllegalStateException and the catch returns null for the
                                        // whole response.
                                        while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                            reader.beginObject();
                                            Promo promo = createPromo(reader);
                                            // Entries for which createPromo returns null are
                                            // dropped, so the list can be shorter than the JSON
                                            // array.
                                            if(promo != null) {
                                                mPromoList.add(promo);
                                            }
                                            reader.endObject();
                                        }

                                        reader.endArray();
                                        mPromoCollection.setPromos(mPromoList);
                                    } else {
                                        reader.skipValue();
                                    }

                                }
                                reader.endObject();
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
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed body, or a "total" holding an object, ends up here and discards
            // everything parsed so far.
            return null;
        }
        return mPromoCollection;
    }
}
