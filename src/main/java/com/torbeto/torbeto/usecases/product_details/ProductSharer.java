/*
 * Shares a product as plain text. It first reports the share to analytics, then builds the product
 * link by adding the product's URI to a fixed base, and starts a chooser with the link as text and
 * the title as subject.
 */
package com.torbeto.torbeto.usecases.product_details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.models.Product;

public class ProductSharer {

    private final AnalyticsUtils mAnalyticsUtils;

    public ProductSharer(AnalyticsUtils analyticsUtils) {
        mAnalyticsUtils = analyticsUtils;
    }

    public void share(Context context, Product product) {
        // The share is recorded before the chooser opens, so it counts even if the user cancels.
        mAnalyticsUtils.onProductShared(product);

        Uri torbetoBaseUri = Uri.parse("https://www.shop.example/product");
        // `withAppendedPath` adds the product URI as one already-encoded segment, so a base ending
        // in `/product` plus `abc` gives `.../product/abc`.
        Uri productUri = Uri.withAppendedPath(torbetoBaseUri, product.getUri());
        String productTitle = product.getTitle();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The link goes in as text and the title as subject, so the receiving app decides how to
        // use each.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, productUri.toString());
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, productTitle);

        // A chooser is always shown, with a localized title, instead of a default app being used.
        Intent shareChooser = Intent.createChooser(sharingIntent,
                context.getString(R.string.share_product_title));
        context.startActivity(shareChooser);
    }
}
