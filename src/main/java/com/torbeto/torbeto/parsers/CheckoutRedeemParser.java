/*
 * Parses a checkout redeem response into a CheckoutReview. The root object carries a session
 * token, which goes to the app-wide session manager, a status, and a cart object whose fields fill
 * most of the review: ids and state, billing and shipping addresses, measurements, totals, items,
 * groups, per-product quantities, payment details, the delivery slot and applied credit. Nested
 * objects are handed to inherited helpers, each reading only the inside of an object whose braces
 * are opened and closed here. Unlisted keys are skipped, and any exception makes the result null
 * rather than a partly filled review.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.CheckoutReview;
import com.torbeto.torbeto.models.DeliveryAddress;
import com.torbeto.torbeto.models.GroupedItemCollection;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.utils.ParseUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class for parsing checkout redeem service json.
 *
 */
public class CheckoutRedeemParser extends BaseCartParser {
    /**
     * Starting values of the three-entry list kept per product in qty_global, used when a product
     * object omits a field; the allotted count starts at -1 while the other two start at 0.
     */
    private static final int DEF_QTY = 0;
    private static final int DEF_QTY_ALLOTTED = -1;
    private static final int DEF_QTY_IN_STOCK = 0;
    /**
     * Positions of qty, qty_allotted and qty_in_stock in each per-product list; the list is built
     * in this same order so set() can replace an entry by index.
     */
    private static final int QTY_INDEX = 0;
    private static final int QTY_ALLOTTED_INDEX = 1;
    private static final int QTY_IN_STOCK_INDEX = 2;

    public CheckoutRedeemParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public BaseModel getParserResponse() {
        CheckoutReview checkoutReference = new CheckoutReview();
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            // A root that is not an object skips the whole block, and an empty CheckoutReview is
            // returned instead of null.
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();

                while (reader.hasNext()) {
                    String name = reader.nextName();

                    if (name.equals("session") && reader.peek() != JsonToken.NULL) {
                        // A null session falls to the outer else and is skipped, leaving the
                        // stored token unchanged.
                        TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());

                    } else if (name.equals("status") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        checkoutReference.setStatus(createStatus(reader));
                        reader.endObject();

                    } else if (name.equals("cart") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        // The cart object is read in place rather than by a helper, so its own
                        // hasNext loop and the endObject below must stay balanced with this
                        // beginObject.
                        reader.beginObject();

                        while (reader.hasNext()) {
                            String subName = reader.nextName();

                            if (subName.equals("anonymous_token")) {
                                checkoutReference.setAnonymousToken(reader.nextString());
                            } else if (subName.equals("id")) {
                                // Numeric ids come through nextString, which also accepts JSON
                                // numbers, and are converted by ParseUtils; a JSON null here
                                // throws and ends the parse with null.
                                checkoutReference.setId(ParseUtils.getInstance().getInteger(reader.nextString()));
                            } else if (subName.equals("member_id")) {
                                checkoutReference.setMemberId(ParseUtils.getInstance().getInteger(reader.nextString()));
                            } else if (subName.equals("store")) {
                                checkoutReference.setStore(ParseUtils.getInstance().getInteger(reader.nextString()));
                            } else if (subName.equals("state")) {
                                checkoutReference.setState(ParseUtils.getInstance().getInteger(reader.nextString()));
                            } else if (subName.equals("billing_address") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                DeliveryAddress billingAddress = new DeliveryAddress();
                                createAddress(reader, billingAddress);
                                checkoutReference.setBillingAddress(billingAddress);
                                reader.endObject();

                            } else if (subName.equals("shipping_address") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                DeliveryAddress shippingAddress = new DeliveryAddress();
                                createAddress(reader, shippingAddress);
                                checkoutReference.setShippingAddress(shippingAddress);
                                reader.endObject();

                            } else if (subName.equals("created_at")) {
                                checkoutReference.setCreatedTime(reader.nextString());
                            } else if (subName.equals("updated_at")) {
                                checkoutReference.setUpdatedTime(reader.nextString());
                            } else if (subName.equals("channel")) {
                                checkoutReference.setChannel(reader.nextString());
                            } else if (subName.equals("total_measurements") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                // Only weight and volume are kept, as the strings they arrive as;
                                // other measurement keys are skipped.
                                reader.beginObject();

                                while (reader.hasNext()) {
                                    String threeName = reader.nextName();

                                    if (threeName.equals("total_weight")) {
                                        checkoutReference.setTotalWeight(reader.nextString());
                                    } else if (threeName.equals("total_volume")) {
                                        checkoutReference.setTotalVolume(reader.nextString());
                                    } else {
                                        reader.skipValue();
                                    }
                                }
                                reader.endObject();

                            } else if (subName.equals("total") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                // createTotal reads the fields of the total object; this code only
                                // opens and closes it.
                                checkoutReference.setTotal(createTotal(reader));
                                reader.endObject();

                            } else if (subName.equals("items") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                                ArrayList<Product> orderList = new ArrayList<>();
                                reader.beginArray();
                                // Items for which createProduct returns null are left out, so the
                                // list can be shorter than the JSON array; a non-object element
                                // ends the loop and the following endArray throws.
                                while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                    reader.beginObject();
                                    Product order = createProduct(reader);
                                    if (order != null) {
                                        orderList.add(order);
                                    }
                                    reader.endObject();
                                }
                                reader.endArray();
                                checkoutReference.setItemsList(orderList);

                            } else if (subName.equals("groups") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                                ArrayList<GroupedItemCollection> orderList = new ArrayList<>();
                                reader.beginArray();
                                // Same pattern as items: groups for which the helper returns null
                                // are dropped.
                                while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                    reader.beginObject();
                                    GroupedItemCollection order = createGroupedItemCollection(reader);
                                    if (order != null) {
                                        orderList.add(order);
                                    }
                                    reader.endObject();
                                }
                                reader.endArray();
                                checkoutReference.setGroupedItemCollection(orderList);

                            } else if (subName.equals("qty_global") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                                // Maps each product id to a list of three integers in the order
                                // qty, qty_allotted, qty_in_stock.
                                HashMap<Long, ArrayList<Integer>> qtyGlobalCollection = new HashMap<>();
                                reader.beginArray();
                                while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                    // An object without an id is stored under 0, and two objects
                                    // with the same id leave only the later one in the map.
                                    long productId = 0;
                                    ArrayList<Integer> qtyGlobal = new ArrayList<>();
                                    // Defaults are added before reading so every list has three
                                    // entries whatever fields the object holds; for example
                                    // {"id":"42","qty":"3"} becomes 42 mapped to [3, -1, 0].
                                    qtyGlobal.add(DEF_QTY);
                                    qtyGlobal.add(DEF_QTY_ALLOTTED);
                                    qtyGlobal.add(DEF_QTY_IN_STOCK);
                                    reader.beginObject();

                                    while (reader.hasNext()) {
                                        String threeName = reader.nextName();

                                        if (threeName.equals("id")) {
                                            productId = ParseUtils.getInstance().getLong(reader.nextString());
                                        } else if (threeName.equals("qty")) {
                                            qtyGlobal.set(QTY_INDEX, ParseUtils.getInstance().getInteger(reader.nextString()));
                                        } else if (threeName.equals("qty_allotted")) {
                                            qtyGlobal.set(QTY_ALLOTTED_INDEX, ParseUtils.getInstance().getInteger(reader.nextString()));
                                        } else if (threeName.equals("qty_in_stock")) {
                                            qtyGlobal.set(QTY_IN_STOCK_INDEX, ParseUtils.getInstance().getInteger(reader.nextString()));
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endObject();

                                    // Stored after endObject so the id is known wherever it
                                    // appears among the object's keys.
                                    qtyGlobalCollection.put(productId, qtyGlobal);
                                }
                                reader.endArray();
                                checkoutReference.setGlobalQtyCollection(qtyGlobalCollection);

                            } else if (subName.equals("accountNumber")) {
                                // Account and card number are stored as raw strings; a JSON null
                                // value throws here.
                                checkoutReference.setAccountNumber(reader.nextString());
                            } else if (subName.equals("card_number")) {
                                checkoutReference.setCardNumber(reader.nextString());
                            } else if (subName.equals("newCard")) {
                                checkoutReference.setNewCard(ParseUtils.getInstance().getBoolean(reader));
                            } else if (subName.equals("payment_category")) {
                                checkoutReference.setPaymentCategory(reader.nextString());
                            } else if (subName.equals("payment_method")) {
                                // Both payment_method and payment_type write the payment type, so
                                // whichever key comes later in the cart decides the value.
                                checkoutReference.setPaymentType(ParseUtils.getInstance().getInteger(reader.nextString()));
                            } else if (subName.equals("payment_type")) {
                                checkoutReference.setPaymentType(ParseUtils.getInstance().getInteger(reader.nextString()));
                            } else if (subName.equals("delivery") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                // createDelivery reads the slot object, and its result becomes the
                                // review's selected slot.
                                checkoutReference.setSelectedSlot(createDelivery(reader));
                                reader.endObject();

                            } else if (subName.equals("credit") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                // getCredits fills the credit held by the review instead of
                                // returning a new one.
                                getCredits(checkoutReference, reader);
                                reader.endObject();

                            } else if (subName.equals("ua_enabled")) {
                                // ua_enabled must be a JSON boolean; a string or null throws.
                                checkoutReference.setUnattendedEnabled(reader.nextBoolean());
                            } else {
                                reader.skipValue();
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

        return checkoutReference;
    }

    /**
     * Get CreditObjects from Checkout Redeem
     */
    private void getCredits(CheckoutReview checkoutReference, JsonReader reader) throws Exception {
        // Reads the keys of an already opened credit object until it ends, writing each into the
        // object returned by getCredit(), called anew for every key, so that getter must give a
        // non-null object. Amount fields go through parseNextDoubleAsMoney while the transaction
        // id and expiry stay raw strings. The caller's endObject relies on this loop stopping
        // exactly at the closing brace, which hasNext ensures.
        while (reader.hasNext()) {
            switch (reader.nextName()) {

                case "amount":
                    checkoutReference.getCredit().setAmount(parseNextDoubleAsMoney(reader));
                    break;

                case "credit_txn":
                    checkoutReference.getCredit().setCreditTxn(reader.nextString());
                    break;

                case "expires_at":
                    checkoutReference.getCredit().setExpiry(reader.nextString());
                    break;

                case "reserved_amount":
                    checkoutReference.getCredit().setReservedAmount(parseNextDoubleAsMoney(reader));
                    break;

                case "applied_amount":
                    checkoutReference.getCredit().setAppliedAmount(parseNextDoubleAsMoney(reader));
                    break;

                case "total":
                    checkoutReference.getCredit().setTotal(parseNextDoubleAsMoney(reader));
                    break;

                // Unknown keys are skipped with their whole value so the next nextName lands on a
                // name.
                default:
                    reader.skipValue();
                    break;
            }
        }
    }
}
