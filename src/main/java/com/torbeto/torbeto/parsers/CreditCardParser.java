/*
 * Builds a CollectionItems from a cards response: the saved cards go into its total items list,
 * card benefits into their own list, and an OTP availability flag is copied as is. Each card and
 * benefit object is opened and closed here and its fields read by createCreditCard or
 * createCreditCardBenefit. A non-null session token is written to the app-wide session manager.
 * The method is marked @Nullable because any exception returns null, while a root that is not an
 * object returns an empty collection.
 */
package com.torbeto.torbeto.parsers;

import android.support.annotation.Nullable;
import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.CreditCard;
import com.torbeto.torbeto.models.CreditCardBenefit;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Class for parsing cards json.
 *
 */
public class CreditCardParser extends BaseApiParser {

    public CreditCardParser(byte[] responseArray) {
        super(responseArray);
    }

    @Nullable
    @Override
    public CollectionItems getParserResponse() {
        CollectionItems creditCardList = new CollectionItems();
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();

                while (reader.hasNext()) {
                    String name = reader.nextName();
                    // A null session is skipped by the final else, leaving the stored token as it
                    // was.
                    if (name.equals("session") && reader.peek() != JsonToken.NULL) {
                        TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                    } else if (name.equals("status") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        creditCardList.setStatus(createStatus(reader));
                        reader.endObject();

                    } else if (name.equals("cards") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                        // The raw ArrayList holds CreditCard objects and is passed to
                        // setTotalItems as is; cards for which createCreditCard returns null are
                        // left out.
                        ArrayList cardsList = new ArrayList<>();
                        reader.beginArray();
                        // Reading stops at the first element that is not an object; the endArray
                        // that follows then throws and the whole response becomes null.
                        while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                            reader.beginObject();
                            CreditCard creditCard = createCreditCard(reader);
                            if (creditCard != null) {
                                cardsList.add(creditCard);
                            }
                            reader.endObject();
                        }
                        reader.endArray();
                        creditCardList.setTotalItems(cardsList);

                    } else if (name.equals("otp_option_available")) {
                        // Must be a JSON boolean; null or a string throws.
                        creditCardList.setOtpOptionAvailable(reader.nextBoolean());

                    } else if (name.equals("credit_cards_benefits") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                        ArrayList<CreditCardBenefit> cardsList = new ArrayList<>();
                        reader.beginArray();
                        while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                            reader.beginObject();
                            // Benefits are filtered the same way: a null from the helper drops
                            // that entry.
                            CreditCardBenefit creditCardBenefit = createCreditCardBenefit(reader);
                            if (creditCardBenefit != null) {
                                cardsList.add(creditCardBenefit);
                            }
                            reader.endObject();
                        }
                        reader.endArray();
                        creditCardList.setCreditCardsBenefits(cardsList);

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

        return creditCardList;
    }
}
