/*
 * Turns JSON responses into the app's model objects using android.util.JsonReader. A subclass
 * supplies getParserResponse, walks its own top-level structure, and calls the shared create, get
 * and read helpers here for each nested object it meets. Most helpers expect the caller to have
 * already consumed the opening brace. They read name/value pairs until hasNext is false and leave
 * the closing brace for the caller, though some open and close their own object or array. Numbers
 * are mostly read through nextString and ParseUtils, and money values are wrapped in Money with
 * the injected locale. Unknown keys are skipped, and most helpers catch exceptions and return null
 * or a partly filled object instead of throwing.
 */
package com.torbeto.torbeto.parsers;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SortOrderType;
import com.torbeto.torbeto.models.Banner;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.CartPriceDetail;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.CategoryBanner;
import com.torbeto.torbeto.models.CheckoutDelivery;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.CreditCard;
import com.torbeto.torbeto.models.CreditCardBenefit;
import com.torbeto.torbeto.models.CreditTransaction;
import com.torbeto.torbeto.models.Deal;
import com.torbeto.torbeto.models.Delivery;
import com.torbeto.torbeto.models.DeliveryAddress;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.Filter;
import com.torbeto.torbeto.models.FilterOption;
import com.torbeto.torbeto.models.FilterToggle;
import com.torbeto.torbeto.models.FreeProduct;
import com.torbeto.torbeto.models.Group;
import com.torbeto.torbeto.models.GroupedItemCollection;
import com.torbeto.torbeto.models.Image;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.models.Price;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.ProductAtpSlot;
import com.torbeto.torbeto.models.ProductDescription;
import com.torbeto.torbeto.models.ProductDescriptionSection;
import com.torbeto.torbeto.models.ProductPriceDiscount;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.PromoGroup;
import com.torbeto.torbeto.models.Review;
import com.torbeto.torbeto.models.Slot;
import com.torbeto.torbeto.models.Status;
import com.torbeto.torbeto.models.Store;
import com.torbeto.torbeto.models.UnavailableProduct;
import com.torbeto.torbeto.models.UniqueModelIdGenerator;
import com.torbeto.torbeto.network.model.DeliveryFeesResponse;
import com.torbeto.torbeto.usecases.checkout.DeliveryTimingFormatter;
import com.torbeto.torbeto.utils.ParseUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * BaseApiParser is generic parser class which parses http response into corresponding
 * Model class and returns. This is mainly an abstraction class, extending this class
 * and implementing the getParserResponse method provide actual model.
 */
public abstract class BaseApiParser {
    /**
     * Raw response text. It is set directly by the String constructor, or decoded from the byte
     * array, and it stays null if that decoding fails.
     */
    protected String mResponse;

    /**
     * Raw bytes, kept only by the byte-array constructor so a subclass can stream them; it stays
     * null when the String constructor is used.
     */
    protected byte[] mResponseArray;

    /**
     * Locale handed to every Money built by parseNextDoubleAsMoney; it is filled by the injection
     * call in the byte-array constructor.
     */
    @Inject
    protected Locale mLocale;

    /**
     * Keeps the text only and runs no injection itself, so mLocale is not set by this constructor.
     */
    public BaseApiParser(String response) {
        mResponse = response;
    }

    /**
     * Use this constructor, if the parser needs to parse the response through Streams.
     *
     * @param response as byte array
     */
    protected BaseApiParser(byte[] response) {
        // Injection runs first so that mLocale is in place before any subclass starts parsing
        // money values.
        TorbetoApp.get().getTorbetoComponent().inject(this);

        mResponseArray = response;

        try {
            // new String(byte[]) decodes with the platform default charset. An OutOfMemoryError on
            // a very large body is caught as well, which leaves mResponse null while
            // mResponseArray still holds the bytes.
            mResponse = new String(mResponseArray);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses build and return the top-level model, and null is an allowed result. The checked
     * DateNotFoundException is declared so a failed date lookup can reach the caller of this
     * method.
     */
    @Nullable
    public abstract BaseModel getParserResponse() throws DeliveryTimingFormatter.DateNotFoundException;

    /**
     * Reads title, msg and code from a status object whose opening brace the caller has consumed;
     * the keys may come in any order. Missing keys keep their defaults, so {"msg":"x"} gives
     * Status("", "x", 0). An error is printed, and a Status built from whatever was read before it
     * is still returned, so this method never returns null.
     */
    protected Status createStatus(JsonReader jsonReader) {
        String title = "";
        String message = "";
        int code = 0;
        try {
            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();
                switch (key) {
                    case "title":
                        title = jsonReader.nextString();
                        break;
                    case "msg":
                        message = jsonReader.nextString();
                        break;
                    case "code":
                        // nextString also returns a bare JSON number as text, so "code":200 and
                        // "code":"200" reach ParseUtils in the same form.
                        code = ParseUtils.getInstance().getInteger(jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Status(title, message, code);
    }

    /**
     * Fills a GroupedItemCollection from an object the caller has opened. On any exception it
     * returns null rather than a partial collection, so callers must be ready for null.
     */
    GroupedItemCollection createGroupedItemCollection(JsonReader reader) {
        GroupedItemCollection groupedItemCollection = new GroupedItemCollection();
        try {
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals("group_id")) {
                    groupedItemCollection.setGroupId(ParseUtils.getInstance().getLong(reader
                            .nextString()));
                } else if (key.equals("promo_id")) {
                    groupedItemCollection.setPromoId(ParseUtils.getInstance().getLong(reader
                            .nextString()));
                } else if (key.equals("savings_text")) {
                    groupedItemCollection.setSavingsText(reader.nextString());
                } else if (key.equals("type")) {
                    groupedItemCollection.setPromoType(ParseUtils.getInstance().getInteger(reader
                            .nextString()));
                } else if (key.equals("promo_label")) {
                    groupedItemCollection.setPromoLabel(reader.nextString());
                } else if (key.equals("overall_price")) {
                    // overall_price becomes Money through parseNextDoubleAsMoney and so depends on
                    // mLocale.
                    groupedItemCollection.setOverallPrice(parseNextDoubleAsMoney(reader));
                } else if (key.equals("items") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                    ArrayList<Product> products = new ArrayList<>();
                    reader.beginArray();
                    // Only object entries are parsed, and the loop stops at the first element that
                    // is not an object; endArray then expects the array to be finished.
                    while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        Product product = createProduct(reader);
                        // createProduct returns null when a product fails to parse, and such
                        // entries are left out of the list.
                        if (product != null) {
                            products.add(product);
                        }
                        reader.endObject();
                    }
                    reader.endArray();
                    groupedItemCollection.setItems(products);
                } else {
                    reader.skipValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any error discards the whole collection, including the fields already read.
            return null;
        }
        return groupedItemCollection;
    }

    /**
     * Builds one PromoGroup from an object the caller has opened. Any exception is printed and
     * null is returned.
     */
    private PromoGroup createPromoProduct(JsonReader reader) {
        PromoGroup promoProduct = new PromoGroup();
        try {
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals("group_id")) {
                    promoProduct.setGroupId(ParseUtils.getInstance().getInteger(reader
                            .nextString()));
                } else if (key.equals("ids") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                    ArrayList<Long> ids = new ArrayList<>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ids.add(ParseUtils.getInstance().getLong(reader.nextString()));
                    }
                    reader.endArray();
                    promoProduct.setIds(ids);
                } else if (key.equals("min_qty")) {
                    promoProduct.setMinQty(ParseUtils.getInstance().getInteger(reader.nextString()));
                } else if (key.equals("group_name")) {
                    promoProduct.setGroupName(reader.nextString());
                } else if (key.equals("is_free")) {
                    promoProduct.setFree(reader.nextBoolean());
                } else if (key.equals("images")) {
                    ArrayList<String> groupImages = new ArrayList<>();
                    reader.beginArray();
                    // Entries are read only when the first element is an object; an empty array
                    // yields an empty image list.
                    if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                        while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                            reader.beginObject();
                            String groupImage = null;
                            while (reader.hasNext()) {
                                if (reader.nextName().equals("name")) {
                                    groupImage = reader.nextString();
                                } else {
                                    reader.skipValue();
                                }
                            }
                            // TextUtils.isEmpty treats both null (no name key) and "" as empty, so
                            // such entries are not added.
                            if (!TextUtils.isEmpty(groupImage)) {
                                groupImages.add(groupImage);
                            }
                            reader.endObject();
                        }
                    }
                    reader.endArray();
                    promoProduct.setImages(groupImages);
                } else if (key.equals("group_images")) {
                    ArrayList<String> groupImages = new ArrayList<>();
                    reader.beginArray();
                    // For an empty array peek returns END_ARRAY, so nothing is read and an empty
                    // list is set.
                    if (reader.peek() == JsonToken.STRING) {
                        while (reader.hasNext()) {
                            groupImages.add(reader.nextString());
                        }
                    }
                    reader.endArray();
                    promoProduct.setImages(groupImages);
                } else {
                    reader.skipValue();
                }
            }
            return promoProduct;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds one FreeProduct from an opened object: the group id, Integer ids, free quantity and
     * the is_invisible flag. Any exception is printed and null is returned.
     */
    private FreeProduct createFreeProduct(JsonReader reader) {
        FreeProduct freeProduct = new FreeProduct();
        try {
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals("group_id")) {
                    freeProduct.setGroupId(ParseUtils.getInstance().getInteger(reader.nextString
                            ()));
                } else if (key.equals("ids") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                    ArrayList<Integer> ids = new ArrayList<>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ids.add(ParseUtils.getInstance().getInteger(reader.nextString()));
                    }
                    reader.endArray();
                    freeProduct.setIds(ids);
                } else if (key.equals("free_qty")) {
                    freeProduct.setFreeQty(ParseUtils.getInstance().getInteger(reader.nextString
                            ()));
                } else if (key.equals("is_invisible")) {
                    freeProduct.setInvisible(reader.nextBoolean());
                } else {
                    reader.skipValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return freeProduct;
    }

    /**
     * Builds a Promo from an object the caller has opened, including its nested promo groups and
     * free products. It returns null on any exception, and getPromos then leaves that promo out.
     */
    Promo createPromo(JsonReader reader) {
        Promo promo = new Promo();
        try {
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals("id")) {
                    promo.setId(ParseUtils.getInstance().getLong(reader.nextString()));
                } else if (key.equals("max_uses_per_cart")) {
                    promo.setMaxUsesPerCart(ParseUtils.getInstance().getInteger(reader.nextString
                            ()));
                } else if (key.equals("max_uses_total")) {
                    promo.setMaxUsesTotal(ParseUtils.getInstance().getInteger(reader.nextString()));
                } else if (key.equals("savings")) {
                    // savings is kept as a plain Double, not as Money like the product price
                    // fields.
                    promo.setSavings(parseNextDouble(reader));
                } else if (key.equals("savings_text")) {
                    promo.setSavingsText(reader.nextString());
                } else if (key.equals("promo_description")) {
                    promo.setPromoDescription(reader.nextString());
                } else if (key.equals("promo_label")) {
                    promo.setPromoLabel(reader.nextString());
                } else if (key.equals("savings_type")) {
                    promo.setSavingsType(ParseUtils.getInstance().getInteger(reader.nextString()));
                } else if (key.equals("status")) {
                    promo.setPromoStatus(ParseUtils.getInstance().getInteger(reader.nextString()));
                } else if (key.equals("type")) {
                    promo.setType(ParseUtils.getInstance().getInteger(reader.nextString()));
                } else if (key.equals("valid_from")) {
                    promo.setValidFrom(reader.nextString());
                } else if (key.equals("valid_till")) {
                    promo.setValidTill(reader.nextString());
                } else if (key.equals("products") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                    reader.beginArray();
                    // This counter advances only when a group is renumbered. For groups arriving
                    // as [{group_id:5},{},{}], the ids end up 5, 1 and 2.
                    int index = 1;
                    ArrayList<PromoGroup> promoProducts = new ArrayList<>();
                    while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        PromoGroup promoProduct = createPromoProduct(reader);
                        // groups without an id get sequential ids starting at 1
                        if (promoProduct.getGroupId() == 0) {
                            promoProduct.setGroupId(index);
                            index++;
                        }
                        promoProducts.add(promoProduct);
                        reader.endObject();
                    }
                    reader.endArray();
                    promo.setPromoGroups(promoProducts);
                } else if (key.equals("free_products") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                    ArrayList<FreeProduct> freeProducts = new ArrayList<>();
                    reader.beginArray();
                    while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        FreeProduct freeProduct = createFreeProduct(reader);
                        freeProducts.add(freeProduct);
                        reader.endObject();
                    }
                    reader.endArray();
                    promo.setFreeProducts(freeProducts);
                } else if (key.equals("images") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                    ArrayList<String> images = new ArrayList<>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        images.add(reader.nextString());
                    }
                    reader.endArray();
                    promo.setImages(images);
                } else if (key.equals("has_free_gift")) {
                    // has_free_gift must be a JSON boolean, because nextBoolean does not accept
                    // text or numbers.
                    promo.setGiftFree(reader.nextBoolean());
                } else {
                    reader.skipValue();
                }
            }
            return promo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parser model for Product object
     */
    protected Product createProduct(JsonReader reader) {
        // Checked once per product. When this parser is a CartDetailsParser, qty, sub_total and
        // total are also copied into the cart-detail fields below.
        boolean isCartDetailsProduct = this instanceof CartDetailsParser;
        // Fields absent from the JSON keep whatever values the Product constructor gave them.
        Product product = new Product();
        try {
            while (reader.hasNext()) {
                String key = reader.nextName();

                if (key.equals("categories")) {
                    // categories and types are int arrays. convertJSONArraytoIntegerArray returns
                    // null if an element cannot be read as an int.
                    product.setCategory(convertJSONArraytoIntegerArray(reader));
                } else if (key.equals("promotions")) {
                    // getPromos opens and closes the array itself, so promotions must be an array
                    // here and not null.
                    product.setPromos(getPromos(reader));
                } else if (key.equals("labels")) {
                    // getProductLabels returns null if any element cannot be read as a string,
                    // such as a JSON null.
                    product.setLabels(getProductLabels(reader));
                } else if (key.equals("types")) {
                    product.setTypes(convertJSONArraytoIntegerArray(reader));
                } else if (key.equals("desc")) {
                    product.setDescription(reader.nextString());
                } else if (key.equals("pr")) {
                    // pr and several later keys use nextInt directly. It accepts a quoted or bare
                    // whole number but throws on a fraction or null, and that ends the whole
                    // product parse with null.
                    product.setProductRanking(reader.nextInt());
                } else if (key.equals("id")) {
                    product.setId(ParseUtils.getInstance().getInteger(reader.nextString()));
                } else if (key.equals("sku")) {
                    product.setBarcode(reader.nextString());
                } else if (key.equals("title")) {
                    product.setTitle(reader.nextString());
                } else if (key.equals("price_watch")) {
                    product.setOnPriceWatch(reader.nextBoolean());
                } else if (key.equals("img") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    product.setListViewImage(getImage(reader));
                    reader.endObject();
                } else if (key.equals("details") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String innerKey = reader.nextName();
                        if (innerKey.equals("is_new")) {
                            product.setNew(ParseUtils.getInstance().getInteger(reader
                                    .nextString()));
                        } else if (innerKey.equals("prod_type")) {
                            product.setProductType(ParseUtils.getInstance().getInteger(reader
                                    .nextString()));
                        } else if (innerKey.equals("status")) {
                            product.setDetailStatus(ParseUtils.getInstance().getInteger(reader
                                    .nextString()));
                        } else if (innerKey.equals("uri")) {
                            product.setUri(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else if (key.equals("images") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                    ArrayList<Image> images = new ArrayList<>();
                    reader.beginArray();
                    while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        Image image = getImage(reader);
                        if (image != null) {
                            images.add(image);
                        }
                        reader.endObject();
                    }
                    reader.endArray();
                    product.setDisplayImage(images);
                } else if (key.equals("pricing") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    // getPrice returns null on failure, so the product may carry a null Price.
                    Price price = getPrice(reader);
                    product.setPrice(price);
                    reader.endObject();
                } else if (key.equals("measure") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String innerKey = reader.nextName();
                        if (innerKey.equals("wt_or_vol")) {
                            product.setWeightVolume(reader.nextString());
                        } else if (innerKey.equals("size")) {
                            product.setSize(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else if (key.equals("my_list") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String innerKey = reader.nextName();
                        switch (innerKey) {
                            case "purchase_frequency":
                                product.setPurchaseFrequency(reader.nextInt());
                                break;
                            default:
                                reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else if (key.equals("inventory") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    // getProductInventory reads the keys of the already opened inventory object
                    // and writes them straight into product.
                    getProductInventory(reader, product);
                    reader.endObject();
                } else if (key.equals("personal_frequency")) {
                    product.setPurchaseFrequency(reader.nextInt());
                } else if (key.equals("qty")) {
                    product.setQuantity(ParseUtils.getInstance().getInteger(reader.nextString()));
                    // The parsed quantity is mirrored into the cart-detail field only for
                    // cart-detail responses.
                    if (isCartDetailsProduct) {
                        product.setCartDetailQuantity(product.getQuantity());
                    }
                } else if (key.equals("qty_allotted")) {
                    product.setQuantityAllotted(ParseUtils.getInstance().getInteger(reader
                            .nextString()));
                } else if (key.equals("sub_total")) {
                    product.setSubTotal(parseNextDoubleAsMoney(reader));
                    if (isCartDetailsProduct) {
                        product.setCartDetailSubTotal(product.getSubTotal());
                    }
                } else if (key.equals("total")) {
                    product.setTotal(parseNextDoubleAsMoney(reader));
                    if (isCartDetailsProduct) {
                        product.setCartDetailTotal(product.getTotal());
                    }
                } else if (key.equals("rating")) {
                    // getProductRating opens and closes the rating object itself, so a null or
                    // non-object rating value throws and the product becomes null.
                    getProductRating(reader, product);
                } else if (key.equals("product_life") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    // The flag is set as soon as a product_life object is present, even for an
                    // empty {}.
                    product.setProductLife(true);
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String pLifeKey = reader.nextName();
                        if (pLifeKey.equals("is_minimum")) {
                            product.setProductLifeIsMinimum(reader.nextBoolean());
                        } else if (pLifeKey.equals("metric")) {
                            product.setProductLifeMetric(reader.nextString());
                        } else if (pLifeKey.equals("time")) {
                            product.setProductLifeTime(ParseUtils.getInstance().getInteger
                                    (reader.nextString()));
                        } else if (pLifeKey.equals("time_including_delivery")) {
                            product.setProductLifeTimeIncludingDelivery(ParseUtils
                                    .getInstance().getInteger(reader.nextString()));
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else if (key.equals("max_days_on_shelf")) {
                    product.setMaxDaysOnShelf(reader.nextInt());
                } else if (key.equals("store") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String storeKey = reader.nextName();
                        if (storeKey.equals("id")) {
                            product.getStore().setId(reader.nextInt());
                        } else if (storeKey.equals("media_assets")
                                && reader.peek() == JsonToken.BEGIN_OBJECT) {
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String mediaAssetsKey = reader.nextName();
                                if (mediaAssetsKey.equals("logo")
                                        && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                    reader.beginObject();
                                    while (reader.hasNext()) {
                                        String logoKey = reader.nextName();
                                        if (logoKey.equals("name")) {
                                            product.getStore().setLogoName(reader
                                                    .nextString());
                                        } else if (logoKey.equals("url")) {
                                            product.getStore().setLogoUrl(reader
                                                    .nextString());
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endObject();
                                } else if (mediaAssetsKey.equals("banners")
                                        && reader.peek() == JsonToken.BEGIN_ARRAY) {
                                    ArrayList<Banner> banners = new ArrayList<>();
                                    reader.beginArray();
                                    while (reader.hasNext() && reader.peek() == JsonToken
                                            .BEGIN_OBJECT) {
                                        reader.beginObject();
                                        // getBanner returns null only after an exception, and such
                                        // banners are dropped.
                                        Banner banner = getBanner(reader);
                                        if (banner != null) {
                                            banners.add(banner);
                                        }
                                        reader.endObject();
                                    }
                                    reader.endArray();
                                    product.getStore().setBanners(banners);
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                        } else if (storeKey.equals("name")) {
                            product.getStore().setName(reader.nextString());
                        } else if (storeKey.equals("desc")) {
                            product.getStore().setDescription(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else if (key.equals("description_fields")) {
                    // readProductDescriptionSections consumes the whole description_fields object,
                    // including its braces.
                    readProductDescriptionSections(reader, product);
                } else if (key.equals("lowPriceOption")) {
                    product.setLowPriceOption(reader.nextBoolean());
                } else if (key.equals("lowPriceProductUri")) {
                    product.setLowPriceProductUri(reader.nextString());
                } else if (key.equals("soonerDeliveryOption")) {
                    product.setSoonerDeliveryOption(reader.nextBoolean());
                } else if (key.equals("soonerDeliveryUri")) {
                    product.setSoonerDeliveryUri(reader.nextString());
                } else if (key.equals("sellers")) {
                    product.setSellers(reader.nextInt());
                } else if (key.equals("otherSellersCnt")) {
                    product.setSellerCount(reader.nextInt());
                } else {
                    reader.skipValue();
                }
            }
        } catch (Exception e) {
            // Any failure inside the product is logged through Timber and printed, and null is
            // returned. Callers such as createList and createGroupedItemCollection skip null
            // products.
            Timber.e(e);
            e.printStackTrace();
            return null;
        }
        return product;
    }

    /**
     * Expects an object whose keys are section names and whose values are arrays of {name,
     * content} objects. For example, {"Details":[{"name":"Origin","content":"Spain"}]} gives one
     * section "Details" that holds one description. It opens and closes every brace itself and
     * lets errors reach createProduct's catch.
     */
    private void readProductDescriptionSections(JsonReader reader, Product product)
            throws IOException {
        List<ProductDescriptionSection> descSections = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String sectionName = reader.nextName();
            ProductDescriptionSection descSection = new ProductDescriptionSection();
            descSection.setSectionName(sectionName);

            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();

                // Each description gets a fresh id from UniqueModelIdGenerator, so identical
                // entries in two sections remain distinct objects.
                ProductDescription description = new ProductDescription(UniqueModelIdGenerator
                        .generateId());

                while (reader.hasNext()) {
                    String key = reader.nextName();
                    // JSON null values are consumed and skipped because nextString would throw on
                    // them, so the field keeps its default.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        continue;
                    }

                    if (key.equals("name")) {
                        description.setName(reader.nextString());
                    } else if (key.equals("content")) {
                        description.setContent(reader.nextString());
                    } else {
                        reader.skipValue();
                    }
                }

                reader.endObject();
                descSection.addDescription(description);
            }

            reader.endArray();

            descSections.add(descSection);
        }

        reader.endObject();

        product.setDescriptionSections(descSections);
    }

    /**
     * Opens and closes the rating object itself. average is read as a double, count as a long, and
     * reviews through getProductReviews.
     */
    private void getProductRating(JsonReader reader, Product product) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String innerKey = reader.nextName();
            if (innerKey.equals("average")) {
                product.setAverageRating(reader.nextDouble());
            } else if (innerKey.equals("count")) {
                product.setReviewCount(reader.nextLong());
            } else if (innerKey.equals("reviews")) {
                product.setReviews(getProductReviews(reader));
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Only an array is read. For any other token nothing is consumed and an empty list is
     * returned.
     */
    private List<Review> getProductReviews(JsonReader reader) throws IOException {
        List<Review> reviews = new ArrayList<>();
        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                Review review = new Review();
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    if (key.equals("id")) {
                        review.setId(reader.nextLong());
                    } else if (key.equals("userNickname")) {
                        review.setUserNickName(reader.nextString());
                    } else if (key.equals("lastModificationTime")) {
                        review.setLastModificationDisplayTime(reader.nextString());
                    } else if (key.equals("submissionTime")) {
                        review.setSubmissionTimeTime(reader.nextString());
                    } else if (key.equals("title")) {
                        review.setTitle(reader.nextString());
                    } else if (key.equals("productId")) {
                        review.setId(reader.nextLong());
                    } else if (key.equals("rating")) {
                        review.setRating(reader.nextInt());
                    } else if (key.equals("reviewText")) {
                        review.setReviewText(reader.nextString());
                    } else {
                        reader.skipValue();
                    }
                }
                // The review is added even when none of its keys were recognised.
                reviews.add(review);
                reader.endObject();
            }
            reader.endArray();
        }
        return reviews;
    }

    /**
     * Reads the keys of an inventory object the caller has opened and writes each one into
     * product. It does not close the object.
     */
    private void getProductInventory(JsonReader reader, Product product) throws IOException {

        while (reader.hasNext()) {
            String key = reader.nextName();

            if (key.equals("qty_in_stock")) {
                product.setQuantityInStock(ParseUtils.getInstance().getInteger(reader.nextString
                        ()));
            } else if (key.equals("qty_in_carts")) {
                product.setQuantityInCarts(ParseUtils.getInstance().getInteger(reader.nextString
                        ()));
            } else if (key.equals("stock_status")) {
                product.setStockStatus(ParseUtils.getInstance().getInteger(reader.nextString()));
            } else if (key.equals("max_sale_qty")) {
                product.setMaximumSaleQuantity(ParseUtils.getInstance().getInteger(reader
                        .nextString()));
            } else if (key.equals("limited_stock_status")) {
                product.setLimitedStockStatus(ParseUtils.getInstance().getInteger(reader
                        .nextString()));
            } else if (key.equals("next_available_date")) {
                product.setNextAvailableDate(reader.nextString());
            } else if (key.equals("available_slots")) {
                // available_slots must be an array here. Each entry is built by
                // createProductAtpSlot, and null results are dropped.
                ArrayList<ProductAtpSlot> slots = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    ProductAtpSlot slot = createProductAtpSlot(reader);
                    if (slot != null) {
                        slots.add(slot);
                    }
                    reader.endObject();
                }
                reader.endArray();
                product.setAtpSlots(slots);
            } else {
                reader.skipValue();
            }
        }
    }

    @Nullable
    private ProductAtpSlot createProductAtpSlot(JsonReader jsonReader) {
        String stock = "";
        String date = "";

        try {
            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();

                if (key.equals("available")) {
                    // available is kept as text, so a bare number such as 3 is stored as "3".
                    stock = jsonReader.nextString();
                } else if (key.equals("date")) {
                    date = jsonReader.nextString();
                } else {
                    jsonReader.skipValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return new ProductAtpSlot(stock, date);
    }

    /**
     * Opens and closes the promotions array itself and builds each object with createPromo; a
     * promo that fails to parse is left out.
     */
    private ArrayList<Promo> getPromos(JsonReader reader) throws IOException {
        ArrayList<Promo> promos = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject();
            Promo promo = createPromo(reader);
            if (promo != null) {
                promos.add(promo);
            }
            reader.endObject();
        }
        reader.endArray();
        return promos;
    }

    /**
     * Reads a string array of labels. If an element cannot be read as a string, the exception is
     * printed and null is returned.
     */
    private ArrayList<String> getProductLabels(JsonReader reader) throws IOException {
        try {
            ArrayList<String> labels = new ArrayList<>();
            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                reader.beginArray();
                while (reader.hasNext()) {
                    labels.add(reader.nextString());
                }
                reader.endArray();
            }
            return labels;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses JSON into an Image model object (name, h, w and position).
     */
    protected Image getImage(JsonReader reader) {
        // The caller has opened the image object. h, w and position pass through ParseUtils, so
        // quoted and bare numbers both work, and any exception returns null.
        try {
            Image image = new Image();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals("name")) {

                    image.setName(reader.nextString());

                } else if (key.equals("h")) {

                    image.setHeight(ParseUtils.getInstance().getInteger(reader.nextString()));
                } else if (key.equals("w")) {

                    image.setWidth(ParseUtils.getInstance().getInteger(reader.nextString()));
                } else if (key.equals("position")) {

                    image.setPosition(ParseUtils.getInstance().getInteger(reader.nextString()));

                } else {
                    reader.skipValue();
                }
            }
            return image;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Parses JSON into a Price model object.
     */
    private Price getPrice(JsonReader reader) {
        // The Price is created before the try so that every key writes into the same object; on an
        // exception it is discarded and null is returned.
        Price price = new Price();

        try {
            while (reader.hasNext()) {
                String key = reader.nextName();

                if (key.equals("price")) {
                    // price and promo_price become Money with mLocale. savings is an integer, and
                    // savings_amount below is a plain Double.
                    price.setPrice(parseNextDoubleAsMoney(reader));
                } else if (key.equals("promo_price")) {
                    price.setPromoPrice(parseNextDoubleAsMoney(reader));
                } else if (key.equals("savings")) {
                    price.setSavings(ParseUtils.getInstance().getInteger(reader.nextString()));
                } else if (key.equals("on_sale")) {
                    price.setOnSale(ParseUtils.getInstance().getInteger(reader.nextString()));
                } else if (key.equals("savings_text")) {
                    price.setSavingsText(reader.nextString());
                } else if (key.equals("promo_id")) {
                    price.setPromoId((ParseUtils.getInstance().getLong(reader.nextString())));
                } else if (key.equals("promo_details") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String innerKey = reader.nextName();
                        if (innerKey.equals("group_id")) {
                            price.setGroupId(ParseUtils.getInstance().getInteger(reader
                                    .nextString()));
                        } else if (innerKey.equals("promo_type")) {
                            price.setPromoType(ParseUtils.getInstance().getInteger(reader
                                    .nextString()));
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else if (key.equals("savings_amount")) {
                    price.setSavingsAmount(parseNextDouble(reader));
                } else if (key.equals("savings_type")) {
                    price.setSavingsType(ParseUtils.getInstance().getInteger(reader.nextString()));
                } else if (key.equals("discounts") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    // parseDiscountObject fills the membership and normal discounts. It swallows
                    // its own errors, so a bad discounts block leaves the rest of the Price
                    // intact.
                    reader.beginObject();
                    parseDiscountObject(reader, price);
                    reader.endObject();
                } else if (key.equals("applicable_discount") && reader.peek() == JsonToken.STRING) {
                    Price.ApplicableDiscountType discount;
                    /*
                     *<default>:NONE
                     *live_up:MEMBERSHIP
                     *promo:PROMO
                     *none:NONE
                     */
                    String text = reader.nextString();
                    // The switch is case-sensitive, so values such as "LIVE_UP" or "Promo" fall to
                    // the default and give NONE.
                    switch (text) {
                        case "live_up":
                            discount = Price.ApplicableDiscountType.MEMBERSHIP;
                            break;
                        case "promo":
                            discount = Price.ApplicableDiscountType.PROMO;
                            break;
                        case "none":
                        default:
                            discount = Price.ApplicableDiscountType.NONE;

                    }
                    price.setApplicableDiscountType(discount);
                } else if (key.equals("is_free")) {

                    price.setPricingFree(reader.nextBoolean());
                } else {
                    reader.skipValue();
                }
            }
            return price;
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * Reads the discounts object the caller has opened. A live_up object becomes the membership
     * discount and a promo object the normal discount, each as a new ProductPriceDiscount. An
     * exception is only logged, so discounts parsed before it remain on price.
     */
    private void parseDiscountObject(JsonReader reader, Price price) {
        try {
            ProductPriceDiscount discount;
            while (reader.hasNext()) {
                String innerKey = reader.nextName();
                if (innerKey.equals("live_up") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    discount = new ProductPriceDiscount();
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String liveUpKey = reader.nextName();
                        if (liveUpKey.equals("savings_amount")) {
                            // savings_amount is read with nextDouble, which accepts a bare or
                            // quoted number, while promo_price becomes Money.
                            discount.setSavingsAmount(reader.nextDouble());
                        } else if (liveUpKey.equals("promo_price")) {
                            discount.setPromoPrice(parseNextDoubleAsMoney(reader));
                        } else if (liveUpKey.equals("savings_text")) {
                            discount.setSavingsText(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                    price.setMembershipDiscount(discount);
                } else if (innerKey.equals("promo") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    discount = new ProductPriceDiscount();
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String promoKey = reader.nextName();
                        if (promoKey.equals("savings_amount")) {
                            discount.setSavingsAmount(reader.nextDouble());
                        } else if (promoKey.equals("promo_price")) {
                            discount.setPromoPrice(parseNextDoubleAsMoney(reader));
                        } else if (promoKey.equals("savings_text")) {
                            discount.setSavingsText(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                    price.setNormalDiscount(discount);
                } else {
                    reader.skipValue();
                }
            }
        } catch (Exception e) {
            Timber.e(e, "parseDiscountObject: %s", e.getMessage());
        }
    }

    /**
     * Converts JSONArray into array of integers
     */
    private ArrayList<Integer> convertJSONArraytoIntegerArray(JsonReader reader) {
        // Reads an int array. A token that is not an array returns an empty list without being
        // consumed, and an element that is not an int returns null after the error is printed.
        try {
            ArrayList<Integer> categories = new ArrayList<>();
            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                reader.beginArray();
                while (reader.hasNext()) {
                    categories.add(reader.nextInt());
                }
                reader.endArray();
            }
            return categories;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parse json to Store model object
     */
    protected Store createStore(JsonReader reader) {
        // Fills a Store from an object the caller has opened; null is returned after any exception
        // is printed.
        Store store = new Store();
        try {
            while (reader.hasNext()) {
                String key = reader.nextName();

                if (key.equals("id")) {
                    store.setId(reader.nextInt());
                } else if (key.equals("store_type")) {
                    store.setType(reader.nextString());
                } else if (key.equals("name")) {
                    store.setName(reader.nextString());
                } else if (key.equals("desc")) {
                    store.setDescription(reader.nextString());
                } else if (key.equals("uri")) {
                    store.setUri(reader.nextString());
                } else if (key.equals("status")) {
                    // status is a number, and only 1 marks the store as active, so 0 and 2 both
                    // give false.
                    store.setStoreStatus(reader.nextInt() == 1);
                } else if (key.equals("merchant") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    // Only sub_vendor_id is taken from merchant; other merchant keys are skipped.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String logoKey = reader.nextName();
                        if (logoKey.equals("sub_vendor_id")) {
                            store.setSubVendorId(reader.nextInt());
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();

                } else if (key.equals("media_assets") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String mediaAssetsKey = reader.nextName();
                        if (mediaAssetsKey.equals("logo") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String logoKey = reader.nextName();
                                if (logoKey.equals("name")) {
                                    store.setLogoName(reader.nextString());
                                } else if (logoKey.equals("url")) {
                                    store.setLogoUrl(reader.nextString());
                                } else {
                                    reader.skipValue();
                                }

                            }
                            reader.endObject();
                        } else if (mediaAssetsKey.equals("banners")
                                && reader.peek() == JsonToken.BEGIN_ARRAY) {
                            ArrayList<Banner> banners = new ArrayList<>();
                            reader.beginArray();
                            while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                Banner banner = getBanner(reader);
                                if (banner != null) {
                                    banners.add(banner);
                                }
                                reader.endObject();
                            }
                            reader.endArray();
                            store.setBanners(banners);
                        } else {
                            reader.skipValue();

                        }
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            return store;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Parses JSON into a Banner model object.
     */
    protected Banner getBanner(JsonReader reader) {
        // The caller has opened the banner object. name, url and destination_url are kept as text,
        // and any exception returns null.
        try {
            Banner banner = new Banner();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals("name")) {
                    banner.setName(reader.nextString());
                } else if (key.equals("url")) {
                    banner.setUrl(reader.nextString());
                } else if (key.equals("destination_url")) {
                    banner.setDestinationUrl(reader.nextString());
                } else {
                    reader.skipValue();
                }
            }
            return banner;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * "filter": {
     * "options": []
     * "sorts": []
     * "toggles": []
     * }
     */
    protected Filter setFilters(JsonReader reader) {
        // Builds the Filter from the opened filter object. An exception stops parsing but is only
        // printed, and the Filter built so far is still returned.
        Filter filter = new Filter();
        try {
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals("options") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                    ArrayList<FilterOption> filters = new ArrayList<>();
                    reader.beginArray();
                    while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        FilterOption filterOption = new FilterOption();
                        while (reader.hasNext()) {
                            String innerKey = reader.nextName();
                            if (innerKey.equals("name")) {
                                filterOption.setName(reader.nextString());
                            } else if (innerKey.equals("uri")) {
                                filterOption.setUri(reader.nextString());
                            } else if (innerKey.equals("types")
                                    && reader.peek() == JsonToken.BEGIN_ARRAY) {
                                ArrayList<Facet> facetList = new ArrayList<>();
                                reader.beginArray();
                                while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                    reader.beginObject();
                                    facetList.add(getFacets(reader));
                                    reader.endObject();
                                }
                                reader.endArray();
                                filterOption.setTypes(facetList);
                            } else {
                                reader.skipValue();
                            }
                        }
                        // An option is kept only when getTypes() reports facets, so an option
                        // whose types array is empty is not added.
                        if (!filterOption.getTypes().isEmpty()) {
                            filters.add(filterOption);
                        }
                        reader.endObject();
                    }
                    reader.endArray();
                    filter.setFilterOptions(filters);
                } else if (key.equals("sorts")) {
                    ArrayList<SortOrderType> sortOrderTypeArrayList = new ArrayList<>();
                    reader.beginArray();
                    readSorts(reader, sortOrderTypeArrayList);
                    reader.endArray();
                    filter.setFilterSorts(sortOrderTypeArrayList);
                } else if (key.equals("toggles") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                    ArrayList<FilterToggle> filterToggles = new ArrayList<>();
                    reader.beginArray();
                    while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        FilterToggle filterToggle = new FilterToggle();
                        while (reader.hasNext()) {
                            String innerKey = reader.nextName();
                            if (innerKey.equals("name")) {
                                filterToggle.setName(reader.nextString());
                            } else if (innerKey.equals("uri")) {
                                filterToggle.setUri(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        filterToggles.add(filterToggle);
                        reader.endObject();
                    }
                    reader.endArray();
                    filter.setFilterToggles(filterToggles);

                } else {
                    reader.skipValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs after the try, so it also covers a failed parse. If no usable sort was read,
        // the defaults from SortOrderType.provideDefaultSorts are used; for example, a sorts array
        // whose entries all have uri 0 still yields the default list.
        if (filter.getFilterSorts().isEmpty()) {
            ArrayList<SortOrderType> sorts = new ArrayList<>();
            Collections.addAll(sorts, SortOrderType.provideDefaultSorts());
            filter.setFilterSorts(sorts);
        }

        return filter;
    }

    /**
     * Parses one entry of a "types" array into a Facet.
     */
    private Facet getFacets(JsonReader reader) {
        // Builds a Facet from an opened object. count, id and position pass through ParseUtils,
        // and null is returned after any exception.
        try {
            Facet facet = new Facet();
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "count":
                        facet.setCount(ParseUtils.getInstance().getInteger(reader.nextString()));
                        break;
                    case "id":
                        facet.setId(ParseUtils.getInstance().getLong(reader.nextString()));
                        break;
                    case "name":
                        facet.setName(reader.nextString());
                        break;
                    case "uri":
                        facet.setUri(reader.nextString());
                        break;
                    case "position":
                        facet.setPosition(ParseUtils.getInstance().getInteger(reader.nextString()));
                        break;
                    case "is_leaf":
                        facet.setIsLeaf(reader.nextBoolean());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            return facet;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Consumes the objects of an already opened sorts array and leaves endArray to setFilters. An
     * entry is added only when it has a name and a non-zero uri. {"name":"Price","uri":3} gives
     * SortOrderType(3, "Price"), while {"name":"Price"} or {"uri":3} is dropped.
     */
    private void readSorts(JsonReader reader, ArrayList<SortOrderType> sortOrderTypeArrayList)
            throws IOException {
        while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject();
            String sortName = null;
            int sortUri = 0;
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals("name")) {
                    sortName = reader.nextString();
                } else if (key.equals("uri")) {
                    sortUri = reader.nextInt();
                } else {
                    reader.skipValue();
                }
            }
            if (sortUri != 0 && sortName != null) {
                sortOrderTypeArrayList.add(new SortOrderType(sortUri, sortName));
            }
            reader.endObject();
        }
    }

    /**
     * Parse facets
     *
     * @param reader,  Json reader instance
     * @param response, Schemas which are having facets
     */
    void setFacets(JsonReader reader, final BaseModel response) {
        // Walks the keys of the opened facets object. Each array value is parsed into a facet
        // list, and the key decides where that list goes.
        try {
            while (reader.hasNext()) {
                String key = reader.nextName();
                // A new list for each key keeps category and type facets apart.
                ArrayList<Facet> facets = new ArrayList<>();
                if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                    reader.beginArray();
                    while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        Facet facet = new Facet();
                        while (reader.hasNext()) {
                            String innerKey = reader.nextName();
                            if (innerKey.equals("id")) {
                                facet.setId(ParseUtils.getInstance().getLong(reader.nextString()));
                            } else if (innerKey.equals("name")) {
                                facet.setName(reader.nextString());
                            } else if (innerKey.equals("count")) {
                                facet.setCount(ParseUtils.getInstance().getInteger(reader
                                        .nextString()));
                            } else if (innerKey.equals("uri")) {
                                facet.setUri(reader.nextString());
                            } else if (innerKey.equals("is_leaf")) {
                                facet.setIsLeaf(reader.nextBoolean());
                            } else if (innerKey.equals("image")) {
                                facet.setImage(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        facets.add(facet);
                        reader.endObject();
                    }
                    // category goes to either model type, type only to ListCollectionItems, and
                    // categories only to CollectionItems. Facets under any other key are parsed
                    // and discarded, and a response that is not a CollectionItems is cast to
                    // ListCollectionItems.
                    if (key.equals("category")) {
                        if (response instanceof CollectionItems) {
                            ((CollectionItems) response).setCategories(facets);
                        } else {
                            ((ListCollectionItems) response).setCategories(facets);
                        }
                    } else if (key.equals("type")) {
                        if (!(response instanceof CollectionItems)) {
                            ((ListCollectionItems) response).setTypes(facets);
                        }
                    } else if (key.equals("categories")) {
                        if (response instanceof CollectionItems) {
                            ((CollectionItems) response).setCategories(facets);
                        }
                    }
                    reader.endArray();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts JSONArray into array of double
     */
    private ArrayList<Double> convertJSONArraytoDoubleArray(JsonReader reader) {
        // Same shape as the integer version: a token that is not an array gives an empty list, and
        // an element that nextDouble cannot read gives null.
        try {
            ArrayList<Double> ids = new ArrayList<>();
            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                reader.beginArray();
                while (reader.hasNext()) {
                    ids.add(reader.nextDouble());
                }
                reader.endArray();
            }
            return ids;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Retrieves status from json response and sets it to corresponding model object.
     */
    protected void getStatus(BaseModel response, JsonReader reader) {
        // Scans the keys of an object the caller has opened and reads only status. It calls
        // endObject itself at the end, so the caller must not close this object again.
        try {
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("status") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    String title = "";
                    String message = "";
                    while (reader.hasNext()) {
                        String key = reader.nextName();
                        if (key.equals("title")) {
                            title = reader.nextString();
                        } else if (key.equals("msg")) {
                            message = reader.nextString();
                        } else if (key.equals("code")) {
                            // The Status is built at the moment code is read, using the title and
                            // msg seen so far. For {"code":"0","title":"Done"} the status holds an
                            // empty title, because title arrives after code. Without a code key no
                            // status is set.
                            response.setStatus(new Status(title, message,
                                    ParseUtils.getInstance().getInteger(reader.nextString())));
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parsing logic for delivery address
     */
    void createAddress(JsonReader reader, DeliveryAddress deliveryAddress) {
        // Writes each known key of an opened address object into the given deliveryAddress. An
        // exception is only printed, so fields read before it stay set and the others keep their
        // previous values.
        try {
            while (reader.hasNext()) {
                String innerKey = reader.nextName();

                if (innerKey.equals("id")) {
                    // id, type, priority, source_id and preset_instructions go through ParseUtils
                    // as integers. Every other field is kept as text, so a bare zip such as 12345
                    // is stored as "12345".
                    deliveryAddress.setId(ParseUtils.getInstance().getInteger(reader.nextString()));
                } else if (innerKey.equals("first_name")) {
                    deliveryAddress.setFirstName(reader.nextString());
                } else if (innerKey.equals("last_name")) {
                    deliveryAddress.setLastName(reader.nextString());
                } else if (innerKey.equals("contact_number")) {
                    deliveryAddress.setContactNumber(reader.nextString());
                } else if (innerKey.equals("street")) {
                    deliveryAddress.setStreet(reader.nextString());
                } else if (innerKey.equals("company_name")) {
                    deliveryAddress.setCompanyName(reader.nextString());
                } else if (innerKey.equals("building_no")) {
                    deliveryAddress.setBuildingNumber(reader.nextString());
                } else if (innerKey.equals("address_type")) {
                    deliveryAddress.setAddressType(reader.nextString());
                } else if (innerKey.equals("building")) {
                    deliveryAddress.setBuilding(reader.nextString());
                } else if (innerKey.equals("floor")) {
                    deliveryAddress.setFloor(reader.nextString());
                } else if (innerKey.equals("unit_number")) {
                    deliveryAddress.setUnitNumber(reader.nextString());
                } else if (innerKey.equals("mobile_number")) {
                    deliveryAddress.setMobileNumber(reader.nextString());
                } else if (innerKey.equals("instructions")) {
                    deliveryAddress.setInstructions(reader.nextString());
                } else if (innerKey.equals("zip")) {
                    // zip and postcode are separate keys and are stored in separate fields.
                    deliveryAddress.setZipCode(reader.nextString());
                } else if (innerKey.equals("postcode")) {
                    deliveryAddress.setPostCode(reader.nextString());
                } else if (innerKey.equals("type")) {
                    deliveryAddress.setType(ParseUtils.getInstance().getInteger(reader.nextString
                            ()));
                } else if (innerKey.equals("priority")) {
                    deliveryAddress.setPriority(ParseUtils.getInstance().getInteger(reader
                            .nextString()));
                } else if (innerKey.equals("source")) {
                    deliveryAddress.setSource(reader.nextString());
                } else if (innerKey.equals("source_id")) {
                    deliveryAddress.setSourceId(ParseUtils.getInstance().getInteger(reader
                            .nextString()));
                } else if (innerKey.equals("city")) {
                    deliveryAddress.setCity(reader.nextString());
                } else if (innerKey.equals("country")) {
                    deliveryAddress.setCountry(reader.nextString());
                } else if (innerKey.equals("email")) {
                    deliveryAddress.setEmail(reader.nextString());
                } else if (innerKey.equals("preset_instructions")) {
                    deliveryAddress.setPresetInstructions(ParseUtils.getInstance().getInteger
                            (reader.nextString()));
                } else if (innerKey.equals("notes")) {
                    deliveryAddress.setNotes(reader.nextString());
                } else {
                    reader.skipValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a CreditCard from an opened object, together with its nested discount and benefit
     * objects; it returns null after printing any exception.
     */
    CreditCard createCreditCard(JsonReader jsonReader) {
        CreditCard creditCard = new CreditCard();
        try {
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (name.equals("card_number")) {
                    creditCard.setCardNumber(jsonReader.nextString());
                } else if (name.equals("accountNumber")) {
                    creditCard.setAccountNumber(jsonReader.nextString());
                } else if (name.equals("cardType")) {
                    creditCard.setCardType(ParseUtils.getInstance().getInteger(jsonReader
                            .nextString()));
                } else if (name.equals("cardName")) {
                    creditCard.setCardName(jsonReader.nextString());
                } else if (name.equals("discount") && jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        String innerName = jsonReader.nextName();
                        if (innerName.equals("discount_type")) {
                            creditCard.setDiscountType(ParseUtils.getInstance().getInteger
                                    (jsonReader.nextString()));
                        } else if (innerName.equals("discount_amount")) {
                            // discount_amount becomes Money with mLocale, while discount_type is
                            // an integer.
                            creditCard.setDiscountAmount(parseNextDoubleAsMoney(jsonReader));
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    jsonReader.endObject();
                } else if (name.equals("status")) {
                    // The comparison is exact and case-sensitive. Only "ACTIVE" calls setActive,
                    // while "active" or "INACTIVE" leaves the card as constructed.
                    if ("ACTIVE".equals(jsonReader.nextString())) {
                        creditCard.setActive();
                    }
                } else if (name.equals("benefit") && jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                    jsonReader.beginObject();
                    CreditCardBenefit cardBenefit = createCreditCardBenefit(jsonReader);
                    // createCreditCardBenefit returns null unless both the name and the percentage
                    // were read, and in that case no benefit is set.
                    if (cardBenefit != null) {
                        creditCard.setCreditCardBenefit(cardBenefit);
                    }
                    jsonReader.endObject();
                } else {
                    jsonReader.skipValue();
                }
            }
            return creditCard;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads name and liveup_credits_in_percent from an opened object and returns a benefit only
     * when both are present, so {"name":"Gold"} alone gives null. Errors are printed and also give
     * null.
     */
    CreditCardBenefit createCreditCardBenefit(JsonReader jsonReader) {
        String name = null;
        Double liveUpCredit = null;

        try {
            while (jsonReader.hasNext()) {
                String nameKey = jsonReader.nextName();
                switch (nameKey) {
                    case "name":
                        name = jsonReader.nextString();
                        break;
                    case "liveup_credits_in_percent":
                        // nextDouble accepts the percentage as a bare or quoted number such as
                        // 2.5.
                        liveUpCredit = jsonReader.nextDouble();
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }

            if (name != null && liveUpCredit != null) {
                return new CreditCardBenefit(name, liveUpCredit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the next value as a double through parseNextDouble and wraps it in Money with mLocale,
     * so the locale must be set before any money field is parsed.
     */
    Money parseNextDoubleAsMoney(JsonReader jsonReader) throws IOException {
        Double value = parseNextDouble(jsonReader);
        return new Money(value, mLocale);
    }

    /**
     * Reads the next token as text, so 12.5 and "12.5" both reach ParseUtils.getDouble. A JSON
     * null makes nextString throw IllegalStateException.
     */
    @NonNull
    Double parseNextDouble(JsonReader jsonReader) throws IOException {
        return ParseUtils.getInstance().getDouble(jsonReader.nextString());
    }

    /**
     * Builds a Group from an opened object: the id, the title, an integer discount type and a
     * plain Double discount amount. It returns null after printing any exception.
     */
    Group createGroup(JsonReader reader) {
        Group group = new Group();
        try {
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals("id")) {
                    group.setId(ParseUtils.getInstance().getLong(reader.nextString()));
                } else if (key.equals("title")) {
                    group.setGroupTitle(reader.nextString());
                } else if (key.equals("discount_type")) {
                    group.setDiscountType(ParseUtils.getInstance().getInteger(reader.nextString()));
                } else if (key.equals("discount_amount")) {
                    group.setDiscountAmount(parseNextDouble(reader));
                } else {
                    reader.skipValue();
                }
            }
            return group;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads an object keyed by image name, opening and closing it itself, and returns one themes
     * Image per key in order of appearance. For example, {"hero":{},"promo":{}} gives two images
     * named hero and promo. Errors propagate to the caller.
     */
    List<com.torbeto.torbeto.models.themes.Image> createImages(JsonReader jsonReader)
            throws IOException {
        List<com.torbeto.torbeto.models.themes.Image> images = new ArrayList<>();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            // createImage consumes the key name as well as its object, so each call advances the
            // loop by exactly one entry.
            images.add(createImage(jsonReader));
        }
        jsonReader.endObject();
        return images;
    }

    /**
     * Must be called when the next token is a name. It reads that name, then opens and closes the
     * value object itself.
     */
    com.torbeto.torbeto.models.themes.Image createImage(JsonReader jsonReader) throws IOException {
        String name = jsonReader.nextName();

        com.torbeto.torbeto.models.themes.Image image = new com.torbeto.torbeto.models.themes.Image(name);

        jsonReader.beginObject();

        while (jsonReader.hasNext()) {
            String innerKey = jsonReader.nextName();
            // Null values are skipped before the switch because nextString would throw on them.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue();
                continue;
            }

            switch (innerKey) {
                case "destination_target":
                    image.setDestinationTarget(jsonReader.nextString());
                    break;
                case "destination_url":
                    image.setDestinationUrl(jsonReader.nextString());
                    break;
                case "url":
                    image.setUrl(jsonReader.nextString());
                    break;
                case "backgroundColor":
                    // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
                    // IllegalArgumentException otherwise, which is not caught here. For example,
                    // "#FF0000" becomes the int 0xFFFF0000.
                    image.setBackgroundColor(Color.parseColor(jsonReader.nextString()));
                    break;
                default:
                    jsonReader.skipValue();
            }
        }
        jsonReader.endObject();

        return image;
    }

    /**
     * Opens and closes the assets object itself and passes banners on to readBanners; other keys
     * are skipped.
     */
    void readAssets(JsonReader jsonReader, Category category) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();
            if (key.equals("banners")) {
                readBanners(jsonReader, category);
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    /**
     * Opens the banners object and stores the cover, mobile and page banners on the category, each
     * one parsed by getCategoryBanner.
     */
    private void readBanners(JsonReader jsonReader, Category category) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();
            if (key.equals("cover")) {
                category.setCoverBanner(getCategoryBanner(jsonReader));
            } else if (key.equals("mobile")) {
                category.setMobileBanner(getCategoryBanner(jsonReader));
            } else if (key.equals("page")) {
                category.setPageBanner(getCategoryBanner(jsonReader));
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    /**
     * Opens and closes one banner object itself. w and h must be ints, and css_bg_color goes
     * through Color.parseColor, so an unknown colour string throws to the caller. Unlike
     * createImage, this method does not skip null values.
     */
    private CategoryBanner getCategoryBanner(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        CategoryBanner categoryBanner = new CategoryBanner();
        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();
            switch (key) {
                case "w":
                    categoryBanner.setW(jsonReader.nextInt());
                    break;
                case "h":
                    categoryBanner.setH(jsonReader.nextInt());
                    break;
                case "path":
                    categoryBanner.setPath(jsonReader.nextString());
                    break;
                case "css_bg_color":
                    categoryBanner.setBackgroundColor(Color.parseColor(jsonReader.nextString()));
                    break;
                default:
                    jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        return categoryBanner;
    }

    /**
     * Builds a Deal from an opened object, with the id read through ParseUtils and the title and
     * uri as text. It returns null after printing any exception.
     */
    Deal createDeal(JsonReader jsonReader) {
        try {
            Deal deal = new Deal();
            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();
                if (key.equals("id")) {
                    deal.setId(ParseUtils.getInstance().getLong(jsonReader.nextString()));
                } else if (key.equals("title")) {
                    deal.setTitle(jsonReader.nextString());
                } else if (key.equals("uri")) {
                    deal.setUri(jsonReader.nextString());
                } else {
                    jsonReader.skipValue();
                }
            }
            return deal;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a CreditTransaction from an opened object. Ids are longs read via ParseUtils, total
     * and amount are plain Doubles, and timestamps and text fields are stored as given. It returns
     * null after printing any exception.
     */
    CreditTransaction createCreditTransaction(JsonReader jsonReader) {
        try {
            CreditTransaction creditTransaction = new CreditTransaction();
            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();
                if (key.equals("id")) {
                    creditTransaction.setId(ParseUtils.getInstance().getLong(jsonReader.nextString
                            ()));
                } else if (key.equals("member_id")) {
                    creditTransaction.setMemberId(ParseUtils.getInstance().getLong(jsonReader
                            .nextString()));
                } else if (key.equals("timestamp")) {
                    creditTransaction.setTimestamp(jsonReader.nextString());
                } else if (key.equals("total")) {
                    creditTransaction.setTotal(parseNextDouble(jsonReader));
                } else if (key.equals("txn_id")) {
                    creditTransaction.setTxnId(jsonReader.nextString());
                } else if (key.equals("channel")) {
                    creditTransaction.setChannel(jsonReader.nextString());
                } else if (key.equals("amount")) {
                    creditTransaction.setAmount(parseNextDouble(jsonReader));
                } else if (key.equals("txn_type")) {
                    creditTransaction.setTxnType(ParseUtils.getInstance().getInteger(jsonReader
                            .nextString()));
                } else if (key.equals("action")) {
                    creditTransaction.setAction(jsonReader.nextString());
                } else if (key.equals("dtl_txt")) {
                    creditTransaction.setDtlTxt(jsonReader.nextString());
                } else if (key.equals("expires_at")) {
                    creditTransaction.setExpiry(jsonReader.nextString());
                } else if (key.equals("order_id")) {
                    creditTransaction.setOrderId(ParseUtils.getInstance().getLong(jsonReader
                            .nextString()));
                } else if (key.equals("user_id")) {
                    // user_id is kept as text, unlike member_id above, which is parsed as a long.
                    creditTransaction.setUserId(jsonReader.nextString());
                } else {
                    jsonReader.skipValue();
                }
            }
            return creditTransaction;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a Delivery from an opened object and returns null after printing any exception.
     */
    Delivery createDelivery(JsonReader jsonReader) {
        try {
            Delivery delivery = new Delivery();
            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();

                // Null values are consumed with nextNull and skipped, so a key such as "slot":
                // null leaves that field at its default instead of failing.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }

                if (key.equals("slot")) {
                    delivery.setSlot(jsonReader.nextString());
                } else if (key.equals("charges")) {
                    delivery.setCharges(ParseUtils.getInstance().getInteger(jsonReader
                            .nextString()));
                } else if (key.equals("dateId")) {
                    delivery.setDateId(jsonReader.nextString());
                } else if (key.equals("duration")) {
                    delivery.setDuration(ParseUtils.getInstance().getInteger(jsonReader
                            .nextString()));
                } else if (key.equals("hourId")) {
                    delivery.setHourId(ParseUtils.getInstance().getInteger(jsonReader
                            .nextString()));
                } else if (key.equals("incentive")) {
                    // incentive and edo_incentive become Money through mLocale, while charges,
                    // duration and hourId are integers.
                    delivery.setIncentiveAmount(parseNextDoubleAsMoney(jsonReader));
                } else if (key.equals("edo_incentive")) {
                    delivery.setEdoIncentiveAmount(parseNextDoubleAsMoney(jsonReader));
                } else if (key.equals("reserveDuration")) {
                    delivery.setReserveDuration(ParseUtils.getInstance().getInteger(jsonReader
                            .nextString()));
                } else if (key.equals("user_accepted_early_delivery")) {
                    delivery.setUserAcceptedEarlyDelivery(jsonReader.nextBoolean());
                } else {
                    jsonReader.skipValue();
                }
            }
            return delivery;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds one delivery date entry from an opened object, including its slots, and returns null
     * after printing any exception.
     */
    CheckoutDelivery createDeliverySlot(JsonReader jsonReader) {
        try {
            CheckoutDelivery checkoutDelivery = new CheckoutDelivery();
            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();
                if (key.equals("date")) {
                    checkoutDelivery.setDate(jsonReader.nextString());
                } else if (key.equals("slots") && jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                    ArrayList<Slot> slots = new ArrayList<>();
                    jsonReader.beginArray();
                    while (jsonReader.hasNext() && jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                        jsonReader.beginObject();
                        Slot slot = createSlot(jsonReader);
                        // createSlot returns null on any exception, and such slots are omitted.
                        if (slot != null) {
                            slots.add(slot);
                        }
                        jsonReader.endObject();
                    }
                    jsonReader.endArray();
                    checkoutDelivery.setSlots(slots);
                } else if (key.equals("dateId")) {
                    checkoutDelivery.setDateId(jsonReader.nextString());
                } else if (key.equals("deliveryCharge")) {
                    checkoutDelivery.setDeliveryCharge(jsonReader.nextBoolean());
                } else if (key.equals("incentiveAmount")) {
                    // incentiveAmount here is a plain Double, while the per-slot incentives are
                    // Money.
                    checkoutDelivery.setIncentiveAmount(parseNextDouble(jsonReader));
                } else if (key.equals("reserveDuration")) {
                    checkoutDelivery.setReserveDuration(ParseUtils.getInstance().getInteger(jsonReader
                            .nextString()));
                } else {
                    jsonReader.skipValue();
                }
            }

            // Called once after the loop, when dateId and slots have both been read, whatever
            // their order in the JSON.
            checkoutDelivery.setDateIdToSlots();
            return checkoutDelivery;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a Slot from an opened object. unavailable_items must be an array, because
     * createUnavailableItems opens it itself, and any exception returns null.
     */
    private Slot createSlot(JsonReader jsonReader) {
        try {
            Slot slot = new Slot();
            while (jsonReader.hasNext()) {
                switch (jsonReader.nextName()) {
                    case "duration":
                        slot.setDuration(ParseUtils.getInstance().getInteger(jsonReader
                                .nextString()));
                        break;
                    case "available":
                        slot.setAvailable(ParseUtils.getInstance().getInteger(jsonReader.nextString
                                ()));
                        break;
                    case "hourId":
                        slot.setHourId(ParseUtils.getInstance().getLong(jsonReader.nextString()));
                        break;
                    case "incentive":
                        slot.setIncentive(parseNextDoubleAsMoney(jsonReader));
                        break;
                    case "edo_incentive":
                        slot.setEdoIncentive(parseNextDoubleAsMoney(jsonReader));
                        break;
                    case "edo_enabled":
                        slot.setEdoEnabled(jsonReader.nextBoolean());
                        break;
                    case "unavailable_items":
                        slot.setUnavailableProducts(createUnavailableItems(jsonReader));
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            return slot;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens and closes the array itself and returns one UnavailableProduct for each object with a
     * non-zero item_id. The reason must match an enum constant name exactly. For example,
     * {"item_id":7,"reason":"ATP"} gives item 7 with ATP, and an entry with no item_id is dropped
     * whatever its reason.
     */
    protected List<UnavailableProduct> createUnavailableItems(JsonReader jsonReader)
            throws IOException {
        List<UnavailableProduct> unavailableItems = new ArrayList<>();

        jsonReader.beginArray();
        while (jsonReader.hasNext() && jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
            // Reset for each entry, so a reason from one item never carries over to the next.
            UnavailableProduct.UnavailabilityReason reason = UnavailableProduct.UnavailabilityReason.ATP;
            long itemId = 0;
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();
                if (key.equals("reason")) {
                    String reasonString = jsonReader.nextString();
                    try {
                        reason = UnavailableProduct.UnavailabilityReason.valueOf(reasonString);
                    } catch (IllegalArgumentException e) {
                        // unknown reasons keep the default
                    }
                } else if (key.equals("item_id")) {
                    // nextLong accepts a quoted or bare item id, and an entry without one keeps 0.
                    itemId = jsonReader.nextLong();
                } else {
                    jsonReader.skipValue();
                }
            }

            jsonReader.endObject();

            if (itemId != 0) {
                unavailableItems.add(new UnavailableProduct(itemId, reason));
            }
        }
        jsonReader.endArray();

        return unavailableItems;
    }

    /**
     * Builds the cart price breakdown from an opened object. Totals, fees, discounts, credits and
     * incentives become Money with mLocale, discount_type is an integer, and discount_code and the
     * sign-up description stay text. It returns null after logging any exception.
     */
    CartPriceDetail createTotal(JsonReader jsonReader) {
        CartPriceDetail cartPriceDetail = new CartPriceDetail();
        try {
            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();

                switch (key) {
                    case "delivery_fees":
                        // delivery_fees is handed to DeliveryFeesResponse.newInstance inside its
                        // own braces, and a value that is not an object, such as null, is skipped.
                        if (jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                            jsonReader.beginObject();
                            cartPriceDetail.setDeliveryFees(DeliveryFeesResponse.newInstance
                                    (jsonReader));
                            jsonReader.endObject();
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    case "sub_total":
                        cartPriceDetail.setSubTotal(parseNextDoubleAsMoney(jsonReader));
                        break;
                    case "grand_total":
                        cartPriceDetail.setGrandTotal(parseNextDoubleAsMoney(jsonReader));
                        break;
                    case "dollars_to_free_delivery":
                        cartPriceDetail.setDollarsToFreeDelivery(parseNextDoubleAsMoney(jsonReader));
                        break;
                    case "shipping":
                        cartPriceDetail.setShipping(parseNextDoubleAsMoney(jsonReader));
                        break;
                    case "discount":
                        cartPriceDetail.setDiscount(parseNextDoubleAsMoney(jsonReader));
                        break;
                    case "discount_type":
                        cartPriceDetail.setDiscountType(ParseUtils.getInstance().getInteger(jsonReader
                                .nextString()));
                        break;
                    case "discount_code":
                        cartPriceDetail.setDiscountCode(jsonReader.nextString());
                        break;
                    case "used_credit":
                        cartPriceDetail.setUsedCredit(parseNextDoubleAsMoney(jsonReader));
                        break;
                    case "torbeto_credits":
                        cartPriceDetail.setTorbetoCredit(parseNextDoubleAsMoney(jsonReader));
                        break;
                    case "membership_credits":
                        cartPriceDetail.setMembershipCredit(parseNextDoubleAsMoney(jsonReader));
                        break;
                    case "incentive":
                        cartPriceDetail.setIncentive(parseNextDoubleAsMoney(jsonReader));
                        break;
                    case "edo_incentive":
                        cartPriceDetail.setEdoIncentive(parseNextDoubleAsMoney(jsonReader));
                        break;
                    case "live_up_sign_up_discount":
                        cartPriceDetail.setLiveupSignupDiscount(parseNextDoubleAsMoney(jsonReader));
                        break;
                    case "live_up_sign_up_discount_description":
                        cartPriceDetail.setLiveupSignupDiscountDescription(jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();

                }
            }
        } catch (Exception e) {
            Timber.e(e, "parseTotal: ", e.getMessage());
            return null;
        }
        return cartPriceDetail;
    }

    /**
     * Fills a ListCollectionItems from an opened object without catching errors, so IOException
     * and reader errors reach the subclass. Products that fail to parse are dropped, facets go
     * through setFacets, and total sets the item count.
     */
    void createList(ListCollectionItems collectionItems, JsonReader reader) throws IOException {
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (key.equals("id")) {
                collectionItems.setId(ParseUtils.getInstance().getInteger(reader.nextString()));
            } else if (key.equals("items") && reader.peek() == JsonToken.BEGIN_ARRAY) {
                ArrayList<Product> items = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    Product product = createProduct(reader);
                    if (product != null) {
                        items.add(product);
                    }
                    reader.endObject();
                }
                reader.endArray();
                collectionItems.setItems(items);
            } else if (key.equals("facets") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                // setFacets reads only the keys inside the facets object, so the braces are opened
                // and closed here around the call.
                reader.beginObject();
                setFacets(reader, collectionItems);
                reader.endObject();
            } else if (key.equals("total")) {
                collectionItems.setTotalItemCount(ParseUtils.getInstance().getInteger(reader
                        .nextString()));
            } else if (key.equals("title")) {
                collectionItems.setTitle(reader.nextString());
            } else if (key.equals("desc")) {
                collectionItems.setDescription(reader.nextString());
            } else if (key.equals("member_id")) {
                // member_id is read with nextLong, which also accepts a quoted number.
                collectionItems.setMemberId(reader.nextLong());
            } else if (key.equals("is_default")) {
                collectionItems.setDefault(reader.nextBoolean());
            } else {
                reader.skipValue();
            }
        }
    }

}
