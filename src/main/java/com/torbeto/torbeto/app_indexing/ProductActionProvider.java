/*
 * Builds a view Action for a product page under the product path, named by the product title and
 * described by the product description. A product with id 0 yields null.
 */
package com.torbeto.torbeto.app_indexing;

import android.net.Uri;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.torbeto.torbeto.models.Product;

public class ProductActionProvider implements IndexingActionProvider<Product> {
    @Override
    public Action getAction(Product item) {
        if (item.getId() == 0) {
            return null;
        }

        Uri uri = Uri.withAppendedPath(Uri.parse("https://www.freshcart.example/product"), item.getUri());
        String title = item.getTitle();
        String description = item.getDescription();

        Thing object = new Thing.Builder()
                .setName(title)
                .setDescription(description)
                .setUrl(uri)
                .setId(uri.toString())
                .build();

        // The URL is set only on the Thing here, not on the Action itself.
        return (new Action.Builder(Action.TYPE_VIEW))
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }
}
