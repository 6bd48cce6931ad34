/*
 * Reads a cart response into a CartCollectionItems model. The top-level loop handles session and
 * status as the sibling parsers do, then walks the cart object key by key: credit fields go into
 * the model's credit object, while total, items, groups, shipping address and unavailable items
 * are built by helpers inherited from the base parsers. qty_global becomes a map keyed by item id,
 * and benefits are read by constructMembershipBenefits. Keys that are unknown, or whose value has
 * an unexpected JSON type, are skipped, and any exception that reaches getParserResponse yields
 * null for the whole response.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.CartCollectionItems;
import com.torbeto.torbeto.models.DeliveryAddress;
import com.torbeto.torbeto.models.GroupedItemCollection;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.network.model.BenefitsResponse;
import com.torbeto.torbeto.utils.ParseUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Helper class to parse cart
 */
public class CartDetailsParser extends BaseCartParser {

    public CartDetailsParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public BaseModel getParserResponse() {
        CartCollectionItems response = new CartCollectionItems();
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            if (jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String objectName = jsonReader.nextName();
                    if (objectName.equals("session") && jsonReader.peek() != JsonToken.NULL) {
                        TorbetoApp.get().getSessionManager().setSessionToken(jsonReader.nextString());
                    } else if (objectName.equals("status") && jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                        jsonReader.beginObject();
                        response.setStatus(createStatus(jsonReader));
                        jsonReader.endObject();
                    } else if (objectName.equals("cart")
                            && jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                        jsonReader.beginObject();
                        while (jsonReader.hasNext()) {
                            String cartName = jsonReader.nextName();
                            if (cartName.equals("id")) {
                                // nextString returns the text of a JSON number as well as a
                                // string, so "12" and 12 both work before ParseUtils converts it;
                                // a JSON null throws and nulls the whole result.
                                response.setId(ParseUtils.getInstance().getInteger(jsonReader.nextString()));
                            } else if (cartName.equals("credit")
                                    && jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                                jsonReader.beginObject();
                                while (jsonReader.hasNext()) {
                                    String creditData = jsonReader.nextName();
                                    switch (creditData) {
                                        case "credit_txn":
                                            // Each case writes straight into getCredit(), so these
                                            // lines depend on CartCollectionItems already holding
                                            // a credit object; a null one would throw and the
                                            // whole parse would return null.
                                            response.getCredit().setCreditTxn(jsonReader.nextString());
                                            break;
                                        case "amount":
                                            // Credit money fields go through the inherited
                                            // parseNextDoubleAsMoney, while the benefit credits
                                            // further down use parseNextDouble.
                                            response.getCredit().setAmount(parseNextDoubleAsMoney(jsonReader));
                                            break;
                                        case "expires_at":
                                            response.getCredit().setExpiry(jsonReader.nextString());
                                            break;
                                        case "reserved_amount":
                                            response.getCredit().setReservedAmount(parseNextDoubleAsMoney(jsonReader));
                                            break;
                                        case "applied_amount":
                                            response.getCredit().setAppliedAmount(parseNextDoubleAsMoney(jsonReader));
                                            break;
                                        case "total":
                                            response.getCredit().setTotal(parseNextDoubleAsMoney(jsonReader));
                                            break;
                                        default:
                                            jsonReader.skipValue();
                                    }
                                }
                                jsonReader.endObject();
                            } else if (cartName.equals("total")
                                    && jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                                jsonReader.beginObject();
                                // createTotal reads from inside the object opened just above and
                                // must stop at its end so endObject succeeds.
                                response.setTotalPrice(createTotal(jsonReader));
                                jsonReader.endObject();
                            } else if (cartName.equals("items")
                                    && jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                                ArrayList<Product> products = new ArrayList<>();
                                jsonReader.beginArray();
                                while (jsonReader.hasNext()) {
                                    // A non-object element ends the loop while still unread, so
                                    // endArray throws and the whole cart parse returns null.
                                    if (jsonReader.peek() != JsonToken.BEGIN_OBJECT) {
                                        break;
                                    }
                                    jsonReader.beginObject();
                                    Product item = createProduct(jsonReader);
                                    // A null product from createProduct is dropped here, while the
                                    // single item key below adds createProduct's result without
                                    // this check.
                                    if (item != null) {
                                        products.add(item);
                                    }
                                    jsonReader.endObject();
                                }
                                jsonReader.endArray();
                                // setItems replaces the list, so when a cart has both items and
                                // item, whichever key comes later in the JSON decides the items.
                                response.setItems(products);
                            } else if (cartName.equals("groups")
                                    && jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                                ArrayList<GroupedItemCollection> groupCollection = new ArrayList<>();
                                jsonReader.beginArray();
                                while (jsonReader.hasNext()) {
                                    if (jsonReader.peek() != JsonToken.BEGIN_OBJECT) {
                                        break;
                                    }
                                    jsonReader.beginObject();
                                    GroupedItemCollection group = createGroupedItemCollection(jsonReader);
                                    if (group != null) {
                                        groupCollection.add(group);
                                    }
                                    jsonReader.endObject();
                                }
                                jsonReader.endArray();
                                response.setGroupedItemCollection(groupCollection);
                            } else if (cartName.equals("qty_global")
                                    && jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                                // Entries are keyed by item id, so a duplicate id keeps only the
                                // last one: entries for id 42 with qty 1 and then qty 3 leave qty
                                // 3.
                                Map<Long, CartCollectionItems.ProductQuantities> qtyCollection = new HashMap<>();
                                jsonReader.beginArray();
                                while (jsonReader.hasNext()) {
                                    if (jsonReader.peek() != JsonToken.BEGIN_OBJECT) {
                                        break;
                                    }
                                    jsonReader.beginObject();
                                    CartCollectionItems.ProductQuantities productQuantities;
                                    long itemId = 0;
                                    int qty = 0;
                                    // -1 stands for allotted and in-stock quantities the entry did
                                    // not supply, while a missing id or qty stays 0, so an entry
                                    // without an id is stored under key 0.
                                    int qtyAllotted = -1;
                                    int qtyInStock = -1;

                                    while (jsonReader.hasNext()) {
                                        switch (jsonReader.nextName()) {
                                            case "id":
                                                itemId = ParseUtils.getInstance().getLong(jsonReader.nextString());
                                                break;
                                            case "qty":
                                                qty = ParseUtils.getInstance().getInteger(jsonReader.nextString());
                                                break;
                                            case "qty_allotted":
                                                qtyAllotted = ParseUtils.getInstance().getInteger(jsonReader.nextString());
                                                break;
                                            case "qty_in_stock":
                                                qtyInStock = ParseUtils.getInstance().getInteger(jsonReader.nextString());
                                                break;
                                            default:
                                                jsonReader.skipValue();
                                        }
                                    }
                                    // The object is built only after every key is read, so the
                                    // order of id, qty and the stock fields inside the entry does
                                    // not matter.
                                    productQuantities = new CartCollectionItems.ProductQuantities(itemId, qty, qtyAllotted, qtyInStock);
                                    jsonReader.endObject();
                                    qtyCollection.put(itemId, productQuantities);
                                }
                                jsonReader.endArray();
                                response.setGlobalQtyCollection(qtyCollection);
                            } else if (cartName.equals("item")
                                    && jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                                jsonReader.beginObject();
                                ArrayList<Product> products = new ArrayList<>();
                                // A single item key yields a one-element list holding
                                // createProduct's result, with no null filtering.
                                products.add(createProduct(jsonReader));
                                response.setItems(products);
                                jsonReader.endObject();
                            } else if (cartName.equals("state")) {
                                response.setState(ParseUtils.getInstance().getInteger(jsonReader.nextString()));
                            } else if (cartName.equals("shipping_address")
                                    && jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                                jsonReader.beginObject();

                                // The same inherited createAddress that AddressParser applies to
                                // its response fills a fresh DeliveryAddress here.
                                DeliveryAddress address = new DeliveryAddress();
                                this.createAddress(jsonReader, address);

                                response.setShippingAddress(address);
                                jsonReader.endObject();
                            } else if (cartName.equals("benefits")
                                    && jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                                jsonReader.beginObject();
                                // constructMembershipBenefits catches its own errors and returns
                                // null, so a failed benefits object is stored as null instead of
                                // aborting the cart.
                                BenefitsResponse benefitsResponse = constructMembershipBenefits(jsonReader);
                                response.setMemberBenefits(benefitsResponse);
                                jsonReader.endObject();
                            } else if (cartName.equals("unavailable_items")
                                    && jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                                // No beginArray is called here, so createUnavailableItems has to
                                // open and close the array itself for the next nextName call to
                                // find a key.
                                response.setUnavailableProducts(createUnavailableItems(jsonReader));
                            } else {
                                jsonReader.skipValue();
                            }
                        }
                        jsonReader.endObject();
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }

    /**
     * Reads an already-opened benefits object into locals and builds one BenefitsResponse at the
     * end, so key order does not matter and absent keys keep their defaults: credits 0.0,
     * percentages empty strings, display flag false, sign-up description null and credits earned
     * FULL. Errors are logged through Timber and return null rather than propagating.
     */
    private BenefitsResponse constructMembershipBenefits(JsonReader jsonReader) {
        Double credit = 0.0, creditWithoutCap = 0.0;
        BenefitsResponse.CreditsEarnedType creditsEarned = BenefitsResponse.CreditsEarnedType.FULL;
        String signupDescription = null, percentage = "", percentageWithoutCap = "";
        boolean displayPercentage = false;

        try {
            while (jsonReader.hasNext()) {
                String objectName = jsonReader.nextName();
                if (objectName.equals("credits")) {
                    // The benefit credits use parseNextDouble, not the money variant used for the
                    // cart's credit fields.
                    credit = parseNextDouble(jsonReader);
                } else if (objectName.equals("credits_without_cap")) {
                    creditWithoutCap = parseNextDouble(jsonReader);
                } else if (objectName.equals("percentage")) {
                    percentage = jsonReader.nextString();
                } else if (objectName.equals("percentage_without_cap")) {
                    percentageWithoutCap = jsonReader.nextString();
                } else if (objectName.equals("display_percentage")) {
                    displayPercentage = jsonReader.nextBoolean();
                } else if (objectName.equals("sign_up_discount_descr")) {
                    signupDescription = jsonReader.nextString();
                } else if (objectName.equals("credits_earned")) {
                    creditsEarned = BenefitsResponse.CreditsEarnedType.toEnum(jsonReader.nextString());
                } else {
                    jsonReader.skipValue();
                }
            }

            return new BenefitsResponse(credit, creditWithoutCap, percentage, percentageWithoutCap,
                    displayPercentage, signupDescription, creditsEarned);
        } catch (Exception e) {
            Timber.e(e, "constructMembershipBenefits");
            return null;
        }
    }
}
