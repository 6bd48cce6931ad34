/*
 * Parses a product-listing or product-detail response into a CollectionItems. The top-level loop
 * dispatches each key: counts, facets, filters, title, promotion, deal, banner assets, images,
 * store, products, related product sets, breadcrumbs, a search suggestion and an inexact flag,
 * with a non-null session value updating the app's session token. Private helpers read the arrays
 * of products and breadcrumbs; the other helpers come from BaseApiParser. Any exception is logged
 * with Timber and turns the result into null.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BreadCrumb;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.RelatedProductSet;
import com.torbeto.torbeto.models.themes.Image;
import com.torbeto.torbeto.utils.ParseUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ProductsParser extends BaseApiParser {

    public ProductsParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public CollectionItems getParserResponse() {
        CollectionItems collectionItems = new CollectionItems();
        try {
            InputStream stream = new ByteArrayInputStream(mResponseArray);
            JsonReader reader = new JsonReader(new InputStreamReader(stream));
            // A top-level value that is not an object leaves the CollectionItems empty and returns
            // it rather than null.
            if (reader.peek() == JsonToken.BEGIN_OBJECT)
            {
                reader.beginObject();
                while (reader.hasNext() )
                {
                    String name = reader.nextName();
                    if (name.equals("session") && reader.peek() != JsonToken.NULL)
                    {
                        TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                    }
                    else if ( name.equals("status") && reader.peek() == JsonToken.BEGIN_OBJECT) {

                        reader.beginObject();
                        collectionItems.setStatus(
                                createStatus(reader)
                        );

                        reader.endObject();
                    }

                    else if (name.equals("total")) {
                        // The count is read as a string and converted by ParseUtils.getInteger, so
                        // both "120" and 120 are accepted.
                        collectionItems.setTotalItemCount(
                                ParseUtils.getInstance().getInteger(reader.nextString())
                        );
                    }
                    else if (name.equals("total_onsale")) {

                        collectionItems.setTotalItemOnSaleCount(
                                ParseUtils.getInstance().getInteger(reader.nextString())
                        );
                    }
                    else if (name.equals("facets") && reader.peek() == JsonToken.BEGIN_OBJECT)
                    {
                        reader.beginObject();
                        setFacets(reader, collectionItems);
                        reader.endObject();

                    }

                    else if (name.equals("filters") && reader.peek() == JsonToken.BEGIN_OBJECT)
                    {

                        reader.beginObject();
                        collectionItems.setFilter(setFilters(reader));
                        reader.endObject();
                    }
                    else if (name.equals("title")) {

                        collectionItems.setTitle(reader.nextString());
                    }
                    else if (name.equals("promotion") && reader.peek() == JsonToken.BEGIN_OBJECT)
                    {
                        reader.beginObject();
                        collectionItems.setPromo(createPromo(reader));
                        reader.endObject();

                    }

                    else if (name.equals("deal") && reader.peek() == JsonToken.BEGIN_OBJECT)
                    {
                        reader.beginObject();
                        collectionItems.setDeal(createDeal(reader));
                        reader.endObject();

                    }


                    else if (name.equals("assets"))
                    {
                        // readAssets fills a scratch Category, and only its cover banner is kept
                        // as the page banner; there is no type check here, so readAssets must
                        // consume the whole value.
                        Category category = new Category();
                        readAssets(reader, category);
                        collectionItems.setPageBanner(category.getCoverBanner());
                    }
                    else if (name.equals("images"))
                    {
                        List<Image> images = createImages(reader);
                        // Images are appended to the existing list, so repeated images keys add up
                        // rather than replace each other.
                        collectionItems.getImages().addAll(images);
                    }
                    else if (name.equals("store") && reader.peek() == JsonToken.BEGIN_OBJECT)
                    {
                        reader.beginObject();
                        collectionItems.setStore(createStore(reader));
                        reader.endObject();
                    }


                    else if (name.equals("products") && reader.peek() == JsonToken.BEGIN_ARRAY)
                    {
                        // Both products and product call setTotalItems, so whichever key comes
                        // later in the response replaces the earlier list.
                        addListOfProducts(collectionItems, reader);
                    }


                    else if (name.equals("productSets") && reader.peek() ==
                            JsonToken.BEGIN_ARRAY)
                    {

                        reader.beginArray();

                        while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {

                            reader.beginObject();

                            ArrayList<Product> products = new ArrayList<>();
                            // Defaults used when a set object lacks a key: {"type":"2"} gives a
                            // RelatedProductSet of type 2 with an empty product list, and {} gives
                            // type 0.
                            int type = 0;

                            while (reader.hasNext()) {
                                String nextName = reader.nextName();

                                if (nextName.equals("products") && reader.peek() ==
                                        JsonToken.BEGIN_ARRAY) {
                                    products = parseListOfProducts(reader);
                                }
                                else if (nextName.equals("type")) {
                                    type = ParseUtils.getInstance().getInteger(reader.nextString());
                                } else {
                                    reader.skipValue();
                                }
                            }

                            collectionItems.addRelatedProductSet(new RelatedProductSet(type, products));
                            reader.endObject();
                        }

                        reader.endArray();
                    }
                    else if (name.equals("product") && reader.peek() == JsonToken.BEGIN_OBJECT)
                    {
                        addProduct(collectionItems, reader);
                    }

                    else if (name.equals("breadcrumb") ) {


                        // No peek check is made here; a null or non-array breadcrumb value makes
                        // beginArray throw, so the method returns null.
                        reader.beginArray();

                        ArrayList<BreadCrumb> collection = new ArrayList<>();

                        while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {

                            reader.beginObject();
                            collection.add(createBreadcrumb(reader));
                            reader.endObject();
                        }

                        collectionItems.setBreadCrumbs(collection);

                        reader.endArray();
                    }

                    else if (name.equals("suggestion")) {


                        collectionItems.setSuggestion(reader.nextString());
                    }
                    else if (name.equals("inexact")) {

                        // ParseUtils.getBoolean is handed the reader itself and must consume the
                        // inexact value so the loop stays aligned.
                        collectionItems.setInexact(ParseUtils.getInstance().getBoolean(reader));
                    }

                    else
                    {
                        reader.skipValue();
                    }
                }


                reader.endObject();
            }


        }catch (Exception e)
        {
            // Logged through Timber, unlike the other parsers, which print the stack trace.
            Timber.e(e);
            return null;
        }
        return collectionItems;
    }

    /**
     * Expects to be positioned before an asset object, and collects one Image per member of its
     * "banners" object. The loop calls createImage without reading a name first, so createImage
     * must consume both the name and the value of each member.
     */
    private List<Image> createImagesFromAssets(JsonReader reader) throws IOException {

        reader.beginObject();

        List<Image> images = new ArrayList<>();

        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("banners")) {
                reader.beginObject();
                while (reader.hasNext()) {
                    images.add(createImage(reader));
                }
                reader.endObject();
            } else {
                reader.skipValue();
            }
        }


        reader.endObject();

        return images;



    }



    /**
     * Reads the members of one breadcrumb object that is already open; the caller closes it. A
     * JSON null or a missing key leaves that field null, so {"name":"Shoes","uri":null} gives
     * BreadCrumb("Shoes", null).
     */
    private BreadCrumb createBreadcrumb(JsonReader reader) throws IOException {

        String name = null, uri = null;

        while(reader.hasNext())
        {
            String property = reader.nextName();

            if (reader.peek() == JsonToken.NULL)
            {
                reader.skipValue();
                continue;
            }

            if (property.equals("name"))
            {
                name = reader.nextString();

            }
            else if (property.equals("uri"))
            {
                uri = reader.nextString();
            }
            else
            {
                reader.skipValue();
            }
        }
        return new BreadCrumb(name, uri);
    }

    /**
     * Reads a whole array of product objects and returns it; it is used for the products inside
     * each related product set. Null products are dropped, and a non-object element makes endArray
     * throw.
     */
    private ArrayList<Product> parseListOfProducts (JsonReader reader) throws IOException {
        ArrayList<Product> products = new ArrayList<>();
        reader.beginArray();

        while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {

            reader.beginObject();

            Product product = createProduct(reader);
            if (product != null)
            {
                products.add(product);
            }

            reader.endObject();
        }

        reader.endArray();
        return products;
    }


    /**
     * Same loop as parseListOfProducts, but the result goes straight into the collection as its
     * total items, replacing any list already there.
     */
    private void addListOfProducts (CollectionItems collectionItems, JsonReader reader) throws IOException {
        ArrayList products = new ArrayList<>();

        reader.beginArray();

        while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {

            reader.beginObject();

            Product product = createProduct(reader);
            if (product != null)
            {
                products.add(product);
            }

            reader.endObject();
        }

        reader.endArray();
        collectionItems.setTotalItems(products);
    }


    /**
     * Wraps a single product object in a one-element list stored as the total items. The result of
     * createProduct is added without a null check, so the list always has exactly one element.
     */
    private void addProduct (CollectionItems collectionItems, JsonReader reader) throws IOException {
        ArrayList listOfProducts = new ArrayList<>();
        reader.beginObject();
        listOfProducts.add(createProduct(reader));
        reader.endObject();
        collectionItems.setTotalItems(listOfProducts);
    }
}
