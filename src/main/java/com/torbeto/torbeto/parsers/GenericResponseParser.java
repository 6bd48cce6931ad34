/*
 * Reads a JSON response held in a byte array into a BaseModel, taking the session token, the
 * status object and two arrays of products, and skipping every other top-level key. The session
 * string goes to the app's session manager while parsing runs, so it is stored even if a later
 * field then fails. Any exception while reading makes the method return null instead of a partly
 * filled model.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.Product;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class GenericResponseParser extends BaseApiParser{


    public GenericResponseParser(byte[] responseArray) {
        super(responseArray);
    }


    @Override
    public BaseModel getParserResponse() {

        // The model is created before reading, so a body whose top level is not an object, such as
        // an array, returns this empty model rather than null; an empty byte array makes peek
        // throw, and the method returns null.
        BaseModel baseModel = new BaseModel();
        try {

            InputStream stream = new ByteArrayInputStream(mResponseArray);
            JsonReader reader = new JsonReader(new InputStreamReader(stream));

            if (reader.peek() == JsonToken.BEGIN_OBJECT)
            {
                reader.beginObject();

                while (reader.hasNext() )
                {
                    String name = reader.nextName();

                    // A JSON null session falls through to skipValue, so the stored token is left
                    // as it was rather than cleared.
                    if (name.equals("session") && reader.peek() != JsonToken.NULL)
                    {
                        TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                    }
                    else if ( name.equals("status") && reader.peek() == JsonToken.BEGIN_OBJECT) {

                        reader.beginObject();
                        baseModel.setStatus(
                                createStatus(reader)
                        );

                        reader.endObject();
                    }
                    else if (name.equals("oos_items") && reader.peek() == JsonToken.BEGIN_ARRAY)
                    {

                       ArrayList<Product> oosItems = new ArrayList<Product>();
                       reader.beginArray();

                        // The loop stops at the first element that is not an object; endArray then
                        // throws on the element left over, so the whole result becomes null.
                        while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {

                            reader.beginObject();

                            Product product = createProduct(reader);
                            // Entries for which createProduct returns null are dropped, so the
                            // list can be shorter than the JSON array.
                            if (product != null)
                            {
                                oosItems.add(product);
                            }
                            reader.endObject();
                        }

                        reader.endArray();
                        baseModel.setOosItems(oosItems);
                    }
                    else if (name.equals("part_oos_items") && reader.peek() == JsonToken.BEGIN_ARRAY)
                    {
                        ArrayList<Product> partOosItems = new ArrayList<Product>();
                        reader.beginArray();

                        // Same loop as for oos_items, with the same rules for non-object elements
                        // and null products, but the result is stored through the separate partOos
                        // setter.
                        while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {

                            reader.beginObject();

                            Product product = createProduct(reader);
                            if (product != null)
                            {
                                partOosItems.add(product);
                            }
                            reader.endObject();
                        }

                        reader.endArray();
                        baseModel.setPartoosItems(partOosItems);


                    }
                    else
                    {
                        // skipValue consumes the whole value, including nested objects and arrays,
                        // so the next nextName reads the following key.
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }


        }catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return baseModel;
    }
}
