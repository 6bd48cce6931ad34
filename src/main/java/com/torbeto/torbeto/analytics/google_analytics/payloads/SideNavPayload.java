/*
 * Builds side navigation events: open records the drawer opening with a null label, and
 * itemSelected records a tapped category with its uri.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import android.text.TextUtils;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;
import com.torbeto.torbeto.models.Category;

public class SideNavPayload extends TrackPayload {

    private static final String CATEGORY_NAVIGATION_DRAWER_CTR = "Side Navigation CTR";
    private static final String ACTION_OPEN = "Open";

    public SideNavPayload() {
        setCategory(CATEGORY_NAVIGATION_DRAWER_CTR);
    }

    public SideNavPayload open() {
        setAction(ACTION_OPEN);
        setLabel(null);
        setValue(1);
        return this;
    }

    public SideNavPayload itemSelected(Category category) {
        boolean isSubcategory = category.getParent() > 0;
        // The main-category flag wins first; otherwise a parent id above 0 means a sub category.
        // So title "Dairy" with parent 4 and no main flag gives the action "Tap Sub Category
        // Dairy".
        String prefix = category.getCategoryNavigation().isMainCategory() ? "Tap " : isSubcategory ? "Tap Sub Category " : "Tap Main Category ";
        // TextUtils.isEmpty is true for null and for "", so either case becomes an empty label.
        String uri = !TextUtils.isEmpty(category.getUri()) ? category.getUri() : "";
        setAction(prefix + category.getTitle());
        setLabel(uri);
        setValue(1);
        return this;
    }
}
