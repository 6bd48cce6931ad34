/*
 * Extracts a single Shelf from a shelves response, reading only the "top-picks" entry nested under
 * "shelves". getParserResponse walks the top-level keys and hands the "shelves" value to
 * parseShelf, which fills the name, total and product list; products come from the inherited
 * createProduct. Session and status keys are not read here. Parse errors are logged and a Shelf is
 * still returned, holding whatever was read before the error, so this parser never returns null.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Shelf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ShelfParser extends BaseApiParser {

    public ShelfParser(byte[] pResponseArray) {
        super(pResponseArray);
    }

    @Override
    public Shelf getParserResponse() {
        // Building the readers only wraps the bytes; no parsing happens until peek inside the try.
        InputStreamReader ir = new InputStreamReader(new ByteArrayInputStream(mResponseArray));
        JsonReader reader = new JsonReader(ir);

        // init model to be return
        Shelf shelf = new Shelf();

        try {
            if(reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();

                    // Each "shelves" key replaces the shelf, so if the key repeats only the last
                    // one read is kept.
                    if (name.equals("shelves")) {

                        Shelf shelfTemp = parseShelf(reader);

                        // only chosing one, so we override shelf variable
                        shelf = shelfTemp;

                    } else {

                        // for other type of shelve data
                        // ignore now
                        reader.skipValue();

                    }

                }
                reader.endObject();
            }
        } catch (IOException | IllegalStateException e) {
            // Only IOException and IllegalStateException are caught here; the shelf built so far
            // is still returned.
            Timber.e(e);
            e.printStackTrace();
        }

        return shelf;
    }

    /**
     * Expects the reader on the value of "shelves". A non-object value is skipped and an empty
     * Shelf is returned; keys other than "top-picks" are ignored. All exceptions are caught here,
     * so the caller always gets a Shelf back.
     */
    private Shelf parseShelf(JsonReader pReader){
        Shelf shelf = new Shelf();

        try {

            if (pReader.peek() == JsonToken.BEGIN_OBJECT) {
                pReader.beginObject();
                while (pReader.hasNext()) {
                    String name = pReader.nextName();

                    if (name.equals("top-picks")){

                        // No token check precedes beginObject, so a "top-picks" value that is not
                        // an object throws and is caught below.
                        pReader.beginObject();
                        while (pReader.hasNext()){

                            name = pReader.nextName();
                            switch(name) {
                                case "name": shelf.setName(pReader.nextString());
                                    break;

                                // Android's JsonReader nextInt accepts a number or a numeric
                                // string such as "12"; a value like 12.5 or "abc" throws instead.
                                case "total": shelf.setTotal(pReader.nextInt());
                                    break;

                                case "products":

                                    // A non-array "products" is skipped.
                                    if (pReader.peek() == JsonToken.BEGIN_ARRAY) {

                                        List<Product> listProduct = new ArrayList<>();

                                        pReader.beginArray();
                                        while (pReader.hasNext() && pReader.peek() == JsonToken.BEGIN_OBJECT) {
                                            pReader.beginObject();

                                            // Products for which createProduct returns null are
                                            // left out of the list.
                                            Product product = createProduct(pReader);
                                            if(product != null) {
                                                listProduct.add(product);
                                            }
                                            pReader.endObject();
                                        }
                                        pReader.endArray();
                                        shelf.setProducts(listProduct);
                                    } else {
                                        pReader.skipValue();
                                    }
                                    break;

                                default:
                                    // As the last case, default needs no break.
                                    pReader.skipValue();
                            }


                        }

                        pReader.endObject();

                    } else {
                        pReader.skipValue();
                    }

                }

                pReader.endObject();
            } else {
                pReader.skipValue();
            }

        } catch (Exception e) {
            // Whatever was set on the shelf before the error stays on the returned object.
            Timber.e(e);
            e.printStackTrace();
        }

        return shelf;
    }

}
