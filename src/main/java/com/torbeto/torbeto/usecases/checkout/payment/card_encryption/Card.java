/*
 * Collects card fields through Builder and serializes them as one JSON object, which becomes the
 * plain text given to the Encrypter. The generation time is fixed when the Builder is made, and
 * the other fields stay null until set.
 */
package com.torbeto.torbeto.usecases.checkout.payment.card_encryption;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The card details to encrypt. toString() gives the JSON text that is encrypted: number, cvc,
 * expiryMonth, expiryYear, holderName and the generation time (ISO 8601, UTC).
 */
public class Card {

    private final Date generationTime;
    private String number;
    private String cvc;
    private String expiryMonth;
    private String expiryYear;
    private String holderName;

    private Card(Date generationTime) {
        this.generationTime = generationTime;
    }

    @Override
    public String toString() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. Its
        // literal 'Z' is correct only because the zone is set to UTC on the next line.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Android's JSONObject.put removes the key when the value is null, so a field that was
            // never set is left out of the JSON.
            return new JSONObject()
                    .put("number", number)
                    .put("cvc", cvc)
                    .put("expiryMonth", expiryMonth)
                    .put("expiryYear", expiryYear)
                    .put("holderName", holderName)
                    .put("generationtime", format.format(generationTime))
                    .toString();
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number, and neither can occur with
            // these literal keys and string values, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final Card card;

        public Builder(Date generationTime) {
            card = new Card(generationTime);
        }

        public Builder number(String number) {
            card.number = number;
            return this;
        }

        public Builder cvc(String cvc) {
            card.cvc = cvc;
            return this;
        }

        public Builder expiryMonth(String expiryMonth) {
            card.expiryMonth = expiryMonth;
            return this;
        }

        public Builder expiryYear(String expiryYear) {
            card.expiryYear = expiryYear;
            return this;
        }

        public Builder holderName(String holderName) {
            card.holderName = holderName;
            return this;
        }

        public Card build() {
            // Returns the same instance the setters write to, so calling a setter after build
            // still changes the built card.
            return card;
        }
    }
}
