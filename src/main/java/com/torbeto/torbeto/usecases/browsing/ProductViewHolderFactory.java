/*
 * Keeps one set of cell options — rating flag, analytics sender, layout and screen path — and
 * applies it to every holder it creates. It inflates the layout without attaching it, builds a
 * ProductViewHolder with the flag and path, then gives it the sender.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;

/**
 * Makes product cells from the given layout; every cell reports its cart changes to the given
 * analytics sender under the screen path.
 */
public class ProductViewHolderFactory implements AnyItemViewHolderFactory<Product> {

    private final boolean mShowRating;
    @Nullable private final AddToCartAnalyticsEventSender mSender;
    @LayoutRes private final int mLayout;
    /**
     * Handed to each holder as its screen URI for add-to-cart calls.
     */
    private final String mPathPrefix;

    public ProductViewHolderFactory(boolean showRating, @Nullable AddToCartAnalyticsEventSender sender,
                                    @LayoutRes int layout, @NonNull String pathPrefix) {
        mShowRating = showRating;
        mSender = sender;
        mLayout = layout;
        mPathPrefix = pathPrefix;
    }

    @Override
    public AnyItemViewHolder<Product> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        ProductViewHolder holder = new ProductViewHolder(inflater.inflate(mLayout, parent, false),
                mShowRating, mPathPrefix);
        holder.setAddToCartAnalyticsSender(mSender);
        return holder;
    }
}
