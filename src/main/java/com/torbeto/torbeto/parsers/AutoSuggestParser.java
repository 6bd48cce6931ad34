/*
 * Turns an auto-suggest response into an AutoSuggestCollection holding one AutoSuggest per object
 * in the autosuggest array. Session and status keys are handled as in the sibling parsers: the
 * token goes to the app's session manager and status goes through the inherited createStatus. Each
 * suggestion's fields are read inline, and its nested in array is built object by object through
 * createAutoSuggestInCategory, which reads an object the caller has already opened. Any exception
 * during reading drops the partial result and the method returns null.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.AutoSuggest;
import com.torbeto.torbeto.models.AutoSuggestCollection;
import com.torbeto.torbeto.models.AutoSuggestInCategory;
import com.torbeto.torbeto.models.BaseModel;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AutoSuggestParser extends BaseApiParser {
    public AutoSuggestParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public BaseModel getParserResponse() {
        AutoSuggestCollection response = new AutoSuggestCollection();
        // The list is handed to the response only when an autosuggest array is actually met.
        ArrayList<AutoSuggest> suggestList = new ArrayList<>();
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
                    } else if (objectName.equals("autosuggest") && jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                        jsonReader.beginArray();
                        while (jsonReader.hasNext()) {
                            // The first element that is not an object ends the loop, but that
                            // element is still unread, so endArray below throws and the whole
                            // parse returns null rather than a partial list.
                            if (jsonReader.peek() != JsonToken.BEGIN_OBJECT) {
                                break;
                            }
                            jsonReader.beginObject();
                            AutoSuggest autoSuggest = new AutoSuggest();
                            while (jsonReader.hasNext()) {
                                String name = jsonReader.nextName();
                                if (name.equals("name")) {
                                    autoSuggest.setName(jsonReader.nextString());
                                } else if (name.equals("type")) {
                                    autoSuggest.setType(jsonReader.nextString());
                                } else if (name.equals("uri")) {
                                    autoSuggest.setUri(jsonReader.nextString());
                                } else if (name.equals("image")) {
                                    autoSuggest.setImage(jsonReader.nextString());
                                } else if (name.equals("price")) {
                                    // nextDouble also accepts a numeric string such as "4.5", but
                                    // a JSON null here throws and fails the whole response.
                                    autoSuggest.setPrice(jsonReader.nextDouble());
                                } else if (name.equals("promo_price")) {
                                    autoSuggest.setPromoPrice(jsonReader.nextDouble());
                                } else if (name.equals("wt_or_vol")) {
                                    autoSuggest.setWeight(jsonReader.nextString());
                                } else if (name.equals("in") && jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                                    ArrayList<AutoSuggestInCategory> inList = new ArrayList<>();
                                    jsonReader.beginArray();
                                    while (jsonReader.hasNext()) {
                                        if (jsonReader.peek() != JsonToken.BEGIN_OBJECT) {
                                            break;
                                        }
                                        jsonReader.beginObject();
                                        // The helper expects the reader already inside the object,
                                        // which is why beginObject and endObject stay here around
                                        // the call. If the helper catches an error it returns
                                        // null, and that null is still added to inList.
                                        AutoSuggestInCategory autoSuggestInCategory = createAutoSuggestInCategory(jsonReader);
                                        inList.add(autoSuggestInCategory);
                                        jsonReader.endObject();
                                    }
                                    jsonReader.endArray();
                                    autoSuggest.setInCategories(inList);
                                } else if (name.equals("sellers")) {
                                    // nextInt accepts an integer or an integer-valued string; a
                                    // fractional value such as 2.5 or a null throws and fails the
                                    // parse.
                                    autoSuggest.setSellerCount(jsonReader.nextInt());
                                } else if (name.equals("low")) {
                                    autoSuggest.setLow(jsonReader.nextDouble());
                                } else {
                                    jsonReader.skipValue();
                                }
                            }
                            // The suggestion is added only after every key is read, so key order
                            // inside the object does not matter and absent keys keep the model's
                            // own defaults.
                            suggestList.add(autoSuggest);
                            jsonReader.endObject();
                        }
                        jsonReader.endArray();
                        response.setAutoSuggests(suggestList);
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
     * Reads name, type and uri from an object whose beginObject the caller has consumed, skipping
     * other keys and stopping at the object's end so the caller can call endObject. Errors are
     * caught here and give null instead of propagating to getParserResponse.
     */
    private AutoSuggestInCategory createAutoSuggestInCategory(JsonReader jsonReader) {
        AutoSuggestInCategory autoSuggestInCategory = new AutoSuggestInCategory();
        try {
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (name.equals("name")) {
                    autoSuggestInCategory.setName(jsonReader.nextString());
                } else if (name.equals("type")) {
                    autoSuggestInCategory.setType(jsonReader.nextString());
                } else if (name.equals("uri")) {
                    autoSuggestInCategory.setUri(jsonReader.nextString());
                } else {
                    jsonReader.skipValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return autoSuggestInCategory;
    }
}
