/*
 * Builds a view Action for a deal page under the sales path of the site, with the deal title as
 * both name and description. A null deal or one with an empty path yields null; the title is not
 * checked.
 */
package com.torbeto.torbeto.app_indexing;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.torbeto.torbeto.models.Deal;

public class DealActionProvider implements IndexingActionProvider<Deal> {
    @Override
    public Action getAction(Deal item) {
        if (item == null || TextUtils.isEmpty(item.getUri())) {
            return null;
        }

        Uri uri = Uri.withAppendedPath(Uri.parse("https://www.freshcart.example/sales"), item.getUri());
        String title = item.getTitle();
        String description = makeDescriptionForDeal(item);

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
     * Returns the title unchanged, so the name and the description of the Thing are the same text.
     */
    private String makeDescriptionForDeal(Deal deal) {
        return deal.getTitle();
    }
}
