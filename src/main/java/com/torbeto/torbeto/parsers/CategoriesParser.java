/*
 * Parses a categories response into CollectionItems holding a sorted list of top-level Category
 * objects, each built recursively by createCategory. Session and status handling matches the other
 * parsers. createCategory reads one already-opened object, recurses into its children and types
 * arrays, tags each nested category with its parent's id and sorts every level with
 * Collections.sort, which relies on Category's natural ordering. Any exception, including an
 * IOException thrown out of createCategory, makes getParserResponse return null.
 */
package com.torbeto.torbeto.parsers;

import android.support.annotation.Nullable;
import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders.ProductCategoryNavigation;
import com.torbeto.torbeto.utils.ParseUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public class CategoriesParser extends BaseApiParser {
    private static final String LOG_TAG = "CategoriesParser";

    public CategoriesParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    @Nullable
    public CollectionItems getParserResponse() {
        CollectionItems response = new CollectionItems();
        ArrayList<Category> categories = new ArrayList<>();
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
                    } else if (objectName.equals("categories")
                            && jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                        jsonReader.beginArray();
                        while (jsonReader.hasNext()) {
                            // A non-object element leaves the loop while still unread, so endArray
                            // throws and the whole result becomes null.
                            if (jsonReader.peek() != JsonToken.BEGIN_OBJECT) {
                                break;
                            }
                            jsonReader.beginObject();
                            // createCategory throws on errors instead of returning null, so every
                            // entry added here is a real Category.
                            categories.add(createCategory(jsonReader));
                            jsonReader.endObject();
                        }
                        jsonReader.endArray();
                    } else {
                        jsonReader.skipValue();
                    }
                }
                // Sorting and setTotalItems run once every top-level key is read, so a response
                // with no categories array still gets an empty list; a top-level value that is not
                // an object skips this block and leaves the list unset.
                Collections.sort(categories);
                response.setTotalItems(categories);
                jsonReader.endObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }

    /**
     * Expects the reader just past a beginObject and returns with it at the object's end, ready
     * for the caller's endObject. It declares IOException instead of catching, so a malformed
     * entry at any depth aborts the whole parse.
     */
    private Category createCategory(JsonReader jsonReader) throws IOException {
        Category category = new Category();
        // Each category gets its own navigation object before any field is read.
        ProductCategoryNavigation productCategoryNavigation = new ProductCategoryNavigation();
        category.setNavigation(productCategoryNavigation);
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            // A null value for any key is skipped here, so the model keeps its default for that
            // field and the ParseUtils calls below never receive a null read.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue();
            } else if (name.equals("assets")) {
                readAssets(jsonReader, category);
            } else if (name.equals("count")) {
                category.setCount(ParseUtils.getInstance().getInteger(jsonReader.nextString()));
            } else if (name.equals("id")) {
                category.setId(ParseUtils.getInstance().getInteger(jsonReader.nextString()));
            } else if (name.equals("is_leaf")) {
                // Only the value 1 marks a leaf; 0 or any other number gives false.
                category.setLeaf(ParseUtils.getInstance().getInteger(jsonReader.nextString()) == 1 ? true : false);
            } else if (name.equals("level")) {
                category.setLevel(ParseUtils.getInstance().getInteger(jsonReader.nextString()));
            } else if (name.equals("parent")) {
                category.setParent(ParseUtils.getInstance().getInteger(jsonReader.nextString()));
            } else if (name.equals("position")) {
                category.setPosition(ParseUtils.getInstance().getInteger(jsonReader.nextString()));
            } else if (name.equals("title")) {
                if (jsonReader.peek() != JsonToken.NULL) {
                    category.setTitle(jsonReader.nextString());
                } else {
                    jsonReader.skipValue();
                }
            } else if (name.equals("uri")) {
                category.setUri(jsonReader.nextString());
            } else if (name.equals("name")) {
                // Both name and title set the title, so when an object has both, the one later in
                // the JSON wins.
                category.setTitle(jsonReader.nextString());
            } else if (name.equals("children")
                    && jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                jsonReader.beginArray();
                ArrayList<Category> subCategories = new ArrayList<>();
                while (jsonReader.hasNext()) {
                    if (jsonReader.peek() != JsonToken.BEGIN_OBJECT) {
                        break;
                    }
                    jsonReader.beginObject();
                    Category subCategory = createCategory(jsonReader);
                    if (subCategory != null) {
                        // The id comes from whatever getId holds at this moment, so it is the
                        // parent's id only if the id key came before children in the JSON object;
                        // otherwise the model's default id is used.
                        subCategory.setParentCategoryId((int) category.getId());
                        subCategories.add(subCategory);
                    }
                    jsonReader.endObject();
                }
                // Each level is sorted on its own, so ordering holds at every depth of the tree
                // and not just at the top.
                Collections.sort(subCategories);
                category.setSubCategory(subCategories);
                jsonReader.endArray();
            } else if (name.equals("types")
                    && jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                jsonReader.beginArray();
                ArrayList<Category> types = new ArrayList<>();
                while (jsonReader.hasNext()) {
                    if (jsonReader.peek() != JsonToken.BEGIN_OBJECT) {
                        break;
                    }
                    jsonReader.beginObject();
                    Category subCategory = createCategory(jsonReader);
                    if (subCategory != null) {
                        subCategory.setParentCategoryId((int) category.getId());
                        types.add(subCategory);
                    }
                    jsonReader.endObject();
                }
                Collections.sort(types);
                category.setTypes(types);
                jsonReader.endArray();
            } else {
                jsonReader.skipValue();
            }
        }
        return category;
    }

}
