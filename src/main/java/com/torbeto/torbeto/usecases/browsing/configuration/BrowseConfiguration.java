/*
 * Per-screen settings for a browse list: column count, RecyclerView item decorations, and flags
 * for bundles, filters, up navigation and multi-buy onboarding. Subclasses supply the flags and
 * may override the default column count and decorations. Implementing Parcelable lets a
 * configuration travel inside a Parcel.
 */
package com.torbeto.torbeto.usecases.browsing.configuration;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.browsing.SpacingItemDecoration;
import com.torbeto.torbeto.usecases.browsing.promo_groups_preview.ArrowItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Configurations applied to browse events on browse UseCase.
 */
public abstract class BrowseConfiguration implements Parcelable {

    /**
     * Defaults to the column_count integer resource, which can differ by device configuration.
     */
    public int getColumnCount(final Resources resources) {
        return resources.getInteger(R.integer.column_count);
    }

    /**
     * The default decorations are spacing first, using item_spacing pixels for both spacing
     * arguments, then arrows. The spacing decoration also receives the header-divider flag, the
     * showBundle result and the column count.
     */
    public List<RecyclerView.ItemDecoration> getItemDecor(final Context context,
            final boolean addHeaderDivider) {

        final List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();

        final int itemSpacing = context.getResources()
                .getDimensionPixelSize(R.dimen.item_spacing);

        boolean hasBundle = showBundle();

        final int columnCount = getColumnCount(context.getResources());
        decorations.add(new SpacingItemDecoration(context, itemSpacing, itemSpacing, addHeaderDivider, hasBundle, columnCount));
        decorations.add(new ArrowItemDecoration());
        return decorations;
    }

    abstract boolean showBundle();

    public abstract boolean showFilters();

    public abstract boolean showNavigationAsUp();

    public abstract boolean shouldShowMultiBuyOnboarding();
}
