/*
 * Builds the view Action for the home page. The input item is never read: the URL is the site root
 * and the name and description are fixed text, so every call yields an equivalent Action, even for
 * a null item.
 */
package com.torbeto.torbeto.app_indexing;

import android.net.Uri;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.torbeto.torbeto.usecases.landing_page.LandingPageIndexingData;

public class LandingPageActionProvider implements IndexingActionProvider<LandingPageIndexingData> {
    @Override
    public Action getAction(LandingPageIndexingData item) {
        // The bare root URL is also used as the Thing id, in the same way category and deal pages
        // use their full URLs.
        Uri uri = Uri.parse("https://www.freshcart.example");
        String description = getDescription();

        Thing object = new Thing.Builder()
                .setName(getTitle())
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
     * Fixed marketing copy used as the Thing description; its newline characters stay in the text
     * as line breaks.
     */
    private String getDescription() {
        return "Grocery shopping just got even easier. With our easy-to-use FreshCart app, you can now shop on the go, leaving you free for the more important things in life.\n" +
                "Island-wide delivery in Singapore.\n" +
                "\n" +
                "More reasons to shop FreshCart:\n" +
                "- Over 25,000 products to choose from. And we\u2019re always looking for new things to bring to you!\n" +
                "- Affordable prices and weekly promotions. Think of all the money you\u2019ll save.\n" +
                "- Convenient 2-hour delivery slots, with delivery 7 days a week from 10am to 10pm.\n" +
                "- Free delivery for first-time orders above $30 ($49 for subsequent orders). For a limited time only.\n" +
                "- Easy navigation makes looking for things a breeze.\n" +
                "\n" +
                "Download the FreshCart App today and get your groceries done in minutes!";
    }

    /**
     * Fixed headline used as the Thing name, since no page title comes from the item.
     */
    private String getTitle() {
        return "Buying your groceries has never been easier. Island-wide delivery in Singapore.";
    }
}
