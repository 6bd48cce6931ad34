/*
 * Reads a credits response into a Credit: the status via createStatus, and from the nested total
 * object the amount, reserved, applied and total values, the transaction id and the expiry. A
 * non-null session token is passed to the app-wide session manager. Any exception returns null, a
 * root that is not an object returns an empty Credit, and keys not listed are skipped.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.Credit;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

/**
 * Class for parsing checkout credits json data.
 *
 */
public class CreditParser extends BaseApiParser {

    public CreditParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public BaseModel getParserResponse() {
        Credit credit = new Credit();
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();

                while (reader.hasNext()) {
                    String name = reader.nextName();

                    if (name.equals("session") && reader.peek() != JsonToken.NULL) {
                        TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                    } else if (name.equals("status") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        credit.setStatus(createStatus(reader));
                        reader.endObject();

                    } else if (name.equals("total") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        // The credit fields come from inside the total object, not from the root;
                        // a root total key holding anything but an object is skipped.
                        reader.beginObject();

                        while (reader.hasNext()) {
                            // Money fields go through parseNextDoubleAsMoney while the transaction
                            // id and expiry stay raw strings; the inner total key is a separate
                            // value from the outer total object that holds it.
                            switch (reader.nextName()) {

                                case "amount":
                                    credit.setAmount(parseNextDoubleAsMoney(reader));
                                    break;

                                case "credit_txn":
                                    credit.setCreditTxn(reader.nextString());
                                    break;

                                case "expires_at":
                                    credit.setExpiry(reader.nextString());
                                    break;

                                case "reserved_amount":
                                    credit.setReservedAmount(parseNextDoubleAsMoney(reader));
                                    break;

                                case "applied_amount":
                                    credit.setAppliedAmount(parseNextDoubleAsMoney(reader));
                                    break;

                                case "total":
                                    credit.setTotal(parseNextDoubleAsMoney(reader));
                                    break;

                                default:
                                    // Skipping the whole value keeps the reader on a name for the
                                    // next pass, so the endObject below closes the total object.
                                    reader.skipValue();
                                    break;
                            }
                        }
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

        return credit;
    }
}
