/*
 * Builds a view Action for a category page. The page URL is the category path appended to the site
 * root, the name is the title, and the description lists subcategory titles. A category that is
 * null, or has no path or no title, yields null.
 */
package com.torbeto.torbeto.app_indexing;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.torbeto.torbeto.models.Category;

/**
 * An indexing action representing a category page.
 */
public class CategoryActionProvider implements IndexingActionProvider<Category> {

    public CategoryActionProvider() {
    }

    @Override
    public Action getAction(Category category) {
        if (category == null || TextUtils.isEmpty(category.getUri()) || TextUtils.isEmpty(category.getTitle())) {
            return null;
        }

        // The path is appended as an already-encoded segment, and the full URL string is also used
        // as the Thing id.
        Uri uri = Uri.withAppendedPath(Uri.parse("https://www.freshcart.example"), category.getUri());
        String title = category.getTitle();
        String description = makeDescriptionForCategory(category);

        Thing object = new Thing.Builder()
                .setName(title)
                .setDescription(description)
                .setUrl(uri)
                .setId(uri.toString())
                .build();

        return (new Action.Builder(Action.TYPE_VIEW))
                .setObject(object)
                .setUrl(uri)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Joins subcategory titles with commas and drops the trailing one, e.g. Fruit and Veg give
     * "Fruit,Veg"; no subcategories give an empty string.
     */
    private String makeDescriptionForCategory(Category category) {
        StringBuilder sb = new StringBuilder();

        for (Category subCategory : category.getSubCategory()) {
            sb.append(subCategory.getTitle());
            sb.append(",");
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }
}
