/*
 * Parses a delivery slots response into a CheckoutDeliveryCollection holding the selected slot,
 * the default slot and the delivery matrix of slots. Both single slots are read by createDelivery
 * and each matrix entry by createDeliverySlot, each helper reading inside an object opened and
 * closed here. A non-null session token is written to the app-wide session manager. Only
 * IOException is caught, so unchecked exceptions from the reader or helpers reach the caller
 * instead of producing null.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.CheckoutDelivery;
import com.torbeto.torbeto.models.Delivery;
import com.torbeto.torbeto.models.CheckoutDeliveryCollection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Class for parsing delivery slots json data.
 *
 */
public class DeliverySlotParser extends BaseApiParser {

    public DeliverySlotParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public BaseModel getParserResponse() {
        CheckoutDeliveryCollection deliveryCollections = new CheckoutDeliveryCollection();
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            // A root that is not an object yields the empty collection.
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();

                while (reader.hasNext()) {
                    String name = reader.nextName();

                    if (name.equals("session") && reader.peek() != JsonToken.NULL) {
                        TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                    } else if (name.equals("status") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        deliveryCollections.setStatus(createStatus(reader));
                        reader.endObject();

                    } else if (name.equals("selectedSlot") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        // selectedSlot and defaultSlot are read the same way and differ only in
                        // the setter they feed.
                        reader.beginObject();
                        Delivery selectedSlot = createDelivery(reader);
                        deliveryCollections.setSelectedSlot(selectedSlot);
                        reader.endObject();

                    } else if (name.equals("defaultSlot") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        Delivery defaultSlot = createDelivery(reader);
                        deliveryCollections.setDefaultSlot(defaultSlot);
                        reader.endObject();

                    } else if (name.equals("deliveryMatrix") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                        ArrayList<CheckoutDelivery> orderList = new ArrayList<>();
                        reader.beginArray();
                        // Stops at the first element that is not an object; the endArray that
                        // follows would then throw an IllegalStateException, which is not caught
                        // here and propagates.
                        while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                            reader.beginObject();
                            CheckoutDelivery deliverySlot = createDeliverySlot(reader);
                            // Slots for which createDeliverySlot returns null are left out of the
                            // matrix.
                            if (deliverySlot != null) {
                                orderList.add(deliverySlot);
                            }
                            reader.endObject();
                        }
                        reader.endArray();
                        deliveryCollections.setDeliveryMatrix(orderList);

                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return deliveryCollections;
    }
}
