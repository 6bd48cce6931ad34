/*
 * Builds a CheckoutPayment from a checkout payment response by streaming over the root JSON
 * object, storing status, account number, new-card flag, payment method and validity, and passing
 * any non-null session token to the app-wide session manager. Unknown keys are skipped; any
 * exception, including a value of the wrong JSON type, makes the method return null, while a root
 * that is not an object returns an empty CheckoutPayment.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.CheckoutPayment;
import com.torbeto.torbeto.utils.ParseUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

/**
 * Class for parsing checkout payment service json.
 *
 */
public class CheckoutPaymentParser extends BaseApiParser {

    public CheckoutPaymentParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public CheckoutPayment getParserResponse() {
        CheckoutPayment checkoutPayment = new CheckoutPayment();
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
                        checkoutPayment.setStatus(createStatus(reader));
                        reader.endObject();

                    } else if (name.equals("accountNumber")) {
                        // Unlike session and status, these keys are read without a type check, so
                        // a JSON null or an object here throws and the whole parse returns null.
                        checkoutPayment.setAccountNumber(reader.nextString());
                    } else if (name.equals("newCard")) {
                        checkoutPayment.setNewCard(ParseUtils.getInstance().getBoolean(reader));
                    } else if (name.equals("payment_method")) {
                        // nextString accepts a JSON string or number, and ParseUtils.getInteger
                        // does the conversion to the stored method.
                        checkoutPayment.setPaymentMethod(ParseUtils.getInstance().getInteger(reader.nextString()));
                    } else if (name.equals("valid")) {
                        // valid must be a JSON boolean; a string or null throws an
                        // IllegalStateException from the reader.
                        checkoutPayment.setValid(reader.nextBoolean());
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

        return checkoutPayment;
    }
}
