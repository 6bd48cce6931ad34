/*
 * Parses an order response into an OrderItem: the session token and status at the top level, then
 * the members of the "order" object, mapped one by one to setters. Nested values such as
 * addresses, delivery, items, groups, total and credit are bracketed by beginObject or beginArray
 * calls around helper methods inherited from BaseApiParser. Scalar keys are read with nextString,
 * nextInt or nextBoolean without peeking, so a JSON null or a value of the wrong kind there
 * throws, and the whole method returns null. nextString also accepts a number, so numeric ids and
 * dates still read.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.DeliveryAddress;
import com.torbeto.torbeto.models.GroupedItemCollection;
import com.torbeto.torbeto.models.OrderItem;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.utils.ParseUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class OrderItemParser extends BaseApiParser {
    public OrderItemParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public OrderItem getParserResponse() {
        OrderItem orderItem = new OrderItem();

        try {

            InputStream stream = new ByteArrayInputStream(mResponseArray);
            JsonReader reader = new JsonReader(new InputStreamReader(stream));

            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();

                while (reader.hasNext()) {
                    String name = reader.nextName();

                    if (name.equals("session") && reader.peek() != JsonToken.NULL) {
                        TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                    } else if (name.equals("status") && reader.peek() ==
                            JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        orderItem.setStatus(createStatus(reader));
                        reader.endObject();
                    } else if (name.equals("order") && reader.peek() ==
                            JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();

                        // The inner loop runs until the order object has no more members; each
                        // branch must consume exactly one value to keep the reader aligned on the
                        // next name.
                        while (reader.hasNext()) {
                            String nameInner = reader.nextName();

                            if (nameInner.equals("anonymous_token")) {
                                orderItem.setAnonymousToken(reader.nextString());
                            } else if (nameInner.equals("publicId")) {
                                orderItem.setPublicId(reader.nextString());
                            } else if (nameInner.equals("billing_address") && reader
                                    .peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                // A new DeliveryAddress is made for each address key, so the
                                // billing and shipping addresses never share an instance.
                                DeliveryAddress deliveryAddress = new DeliveryAddress();
                                createAddress(reader, deliveryAddress);
                                orderItem.setBillingAddress(deliveryAddress);
                                reader.endObject();
                            } else if (nameInner.equals("channel")) {
                                orderItem.setChannel(reader.nextString());
                            } else if (nameInner.equals("delivery") && reader
                                    .peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                orderItem.setDelivery(createDelivery(reader));
                                reader.endObject();
                            } else if (nameInner.equals("items") && reader
                                    .peek() == JsonToken.BEGIN_ARRAY) {

                                ArrayList<Product> listOfItems = new ArrayList<Product>();
                                reader.beginArray();

                                // Item objects go through createProduct; a null result is dropped,
                                // and a non-object element ends the loop, after which endArray
                                // throws and the method returns null.
                                while (reader.hasNext() && reader.peek() ==
                                        JsonToken.BEGIN_OBJECT) {
                                    reader.beginObject();

                                    Product product = createProduct(reader);
                                    if (product != null) {
                                        listOfItems.add(product);
                                    }
                                    reader.endObject();
                                }
                                reader.endArray();

                                orderItem.setItems(listOfItems);
                            } else if (nameInner.equals("groups") && reader
                                    .peek() == JsonToken.BEGIN_ARRAY) {

                                // Groups follow the same pattern as items: only object elements
                                // are read, and entries for which the helper returns null are left
                                // out.
                                ArrayList<GroupedItemCollection> groupedItems = new ArrayList<GroupedItemCollection>();
                                reader.beginArray();

                                while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                    reader.beginObject();

                                    GroupedItemCollection item = createGroupedItemCollection(reader);
                                    if (item != null) {
                                        groupedItems.add(item);
                                    }
                                    reader.endObject();
                                }

                                reader.endArray();
                                orderItem.setGroupedItemCollection(groupedItems);


                            } else if (nameInner.equals("member_id")) {
                                // The id is read as a string and converted by ParseUtils.getLong,
                                // so both "42" and 42 in the JSON end up as 42L.
                                orderItem.setMemberId(ParseUtils.getInstance().getLong(reader.nextString()));
                            } else if (nameInner.equals("shipping_address") && reader
                                    .peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                DeliveryAddress deliveryAddress = new DeliveryAddress();
                                createAddress(reader, deliveryAddress);
                                orderItem.setShippingAddress(deliveryAddress);
                                reader.endObject();
                            } else if (nameInner.equals("total") && reader
                                    .peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                orderItem.setTotal(createTotal(reader));
                                reader.endObject();
                            } else if (nameInner.equals("updated_at")) {
                                orderItem.setUpdatedAt(reader.nextString());
                            } else if (nameInner.equals("payment_category")) {
                                orderItem.setPaymentCategory(reader.nextString());
                            }else if (nameInner.equals("credit")  && reader.peek() == JsonToken.BEGIN_OBJECT) {

                                reader.beginObject();

                                // Credit members are written onto the object returned by
                                // getCredit, so OrderItem must already hold a credit instance; if
                                // it held null, the first known key would throw and the method
                                // would return null.
                                while (reader.hasNext()){



                                    switch (reader.nextName()){

                                        case "amount":

                                            orderItem.getCredit().setAmount(parseNextDoubleAsMoney(reader));
                                            break;
                                        case "credit_txn":

                                            orderItem.getCredit().setCreditTxn(reader.nextString());
                                            break;
                                        case "expires_at":
                                            orderItem.getCredit().setExpiry(reader.nextString());
                                            break;
                                        case "reserved_amount":

                                            orderItem.getCredit().setReservedAmount(parseNextDoubleAsMoney(reader));
                                            break;
                                        case "applied_amount":


                                            orderItem.getCredit().setAppliedAmount(parseNextDoubleAsMoney(reader));
                                            break;
                                        case "total":

                                            orderItem.getCredit().setTotal(parseNextDoubleAsMoney(reader));
                                            break;
                                        // Unknown credit keys are skipped whole so the next
                                        // nextName lands on a name.
                                        default:
                                            reader.skipValue();


                                    }
                                }

                                reader.endObject();
                            } else if (nameInner.equals("member_order_count")) {
                                // nextInt accepts a JSON number or a numeric string such as "3",
                                // but throws on a fraction such as 3.5.
                                orderItem.setMemberOrderCount(
                                        reader.nextInt());
                            } else if (nameInner.equals("created_at")) {
                                orderItem.setCreatedAt(reader.nextString());
                            } else if (nameInner.equals("date_placed")) {
                                // date_placed is also stored as createdAt, so whichever of
                                // created_at and date_placed comes later wins; for
                                // {"created_at":"a","date_placed":"b"} the result holds "b".
                                orderItem.setCreatedAt(reader.nextString());
                            } else if (nameInner.equals("timeline_status")) {
                                orderItem.setTimelineStatusString(reader.nextString());
                            }else if (nameInner.equals("is_amendable")) {
                                // nextBoolean needs a JSON true or false; the string "true"
                                // throws.
                                orderItem.setOrderAmendable(reader.nextBoolean());
                            } else {
                                reader.skipValue();
                            }
                        }
                        // This closes the order object; a wrong-typed order value goes to the
                        // skipValue below instead.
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
        return orderItem;
    }

}
