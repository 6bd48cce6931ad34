/*
 * Turns a credit transactions response into a CreditTransactionCollection: status goes through
 * createStatus, each object in the transactions array through createCreditTransaction, and a
 * non-null session token to the app-wide session manager. Unknown keys are skipped; any exception
 * returns null and a root that is not an object returns an empty collection.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.CreditTransaction;
import com.torbeto.torbeto.models.CreditTransactionCollection;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Class for parsing credit transactions json data.
 *
 */
public class CreditTransactionParser extends BaseApiParser {

    public CreditTransactionParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public BaseModel getParserResponse() {
        CreditTransactionCollection creditTransactionCollection = new CreditTransactionCollection();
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
                        creditTransactionCollection.setStatus(createStatus(reader));
                        reader.endObject();

                    } else if (name.equals("transactions") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                        ArrayList<CreditTransaction> transactions = new ArrayList<>();
                        reader.beginArray();
                        // Stops at the first element that is not an object; endArray then throws
                        // because elements remain, so a mixed array makes the whole parse return
                        // null.
                        while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                            reader.beginObject();
                            // The helper reads the fields of the object opened just above; a null
                            // result is dropped, so the list may hold fewer entries than the
                            // array.
                            CreditTransaction creditTransaction = createCreditTransaction(reader);
                            if (creditTransaction != null) {
                                transactions.add(creditTransaction);
                            }
                            reader.endObject();
                        }
                        reader.endArray();
                        // Set once after the loop; a response without the array never calls
                        // setTransactions.
                        creditTransactionCollection.setTransactions(transactions);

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

        return creditTransactionCollection;
    }
}
