/*
 * Builds a Referral from a referral API response by streaming the bytes through a JsonReader. The
 * session token and status object are handled at the top level, and the fields of the nested
 * "referral" object are copied one by one into the model: amount, dates, referrer contact details
 * and id. Unknown keys at either level are skipped. Any exception during parsing returns null
 * rather than a partial Referral.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.Referral;
import com.torbeto.torbeto.utils.ParseUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public class ReferralParser extends BaseApiParser {

    public ReferralParser(byte[] responseArray) {
        super(responseArray);
    }

    /**
     * A body whose first token is not an object returns an empty Referral; fields never seen keep
     * the model's defaults.
     */
    @Override
    public BaseModel getParserResponse() {
        Referral mReferral = new Referral();
        try{
            JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            if(reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String tag = reader.nextName();
                    switch(tag) {
                        case "session":
                            if (reader.peek() != JsonToken.NULL) {
                                // The session manager is updated during parsing, before later keys
                                // are read, so this change survives a failure further on.
                                TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                            break;
                        case "status":
                            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                // createStatus must stop before the status object's closing brace,
                                // because endObject on the next line consumes it.
                                mReferral.setStatus(createStatus(reader));
                                reader.endObject();
                            } else {
                                reader.skipValue();
                            }
                            break;
                        case "referral":
                            // If "referral" is missing or not an object, the returned Referral
                            // carries only session-independent status data and default fields.
                            if(reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                while (reader.hasNext()) {
                                    String referralTag = reader.nextName();
                                    switch(referralTag) {
                                        case "referred_amount":
                                            // The amount is read by the inherited
                                            // parseNextDoubleAsMoney, which consumes the value
                                            // token itself.
                                            mReferral.setReferredAmount(parseNextDoubleAsMoney(reader));
                                            break;
                                        case "timestamp":
                                            // "timestamp" and "expires_at" are stored as the
                                            // strings received; no date parsing happens here.
                                            mReferral.setTransactionDate(reader.nextString());
                                            break;
                                        case "email":
                                            mReferral.setReferrerEmail(reader.nextString());
                                            break;
                                        case "name":
                                            mReferral.setReferrerName(reader.nextString());
                                            break;
                                        case "expires_at":
                                            mReferral.setExpiry(reader.nextString());
                                            break;
                                        case "id":
                                            // The id is converted from text by ParseUtils; a
                                            // numeric JSON id still arrives as text because
                                            // nextString returns a number's string form.
                                            mReferral.setId(ParseUtils.getInstance().getLong(reader.nextString()));
                                            break;
                                        default:
                                            // Skipping unknown referral keys keeps the reader
                                            // aligned so the next nextName call sees a name.
                                            reader.skipValue();
                                            break;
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
        } catch(Exception e) {
            e.printStackTrace();
            // A JSON null under any string field makes nextString throw, which lands here and
            // yields null.
            return null;
        }
        return mReferral;
    }
}
