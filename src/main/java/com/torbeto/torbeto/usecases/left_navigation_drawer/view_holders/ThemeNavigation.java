/*
 * Navigation for theme categories. It counts as a main category, draws no divider, creates
 * ThemeCategoryViewHolder rows and loads a remote icon built from the uri. Its class id is 0.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.ApiConstants;
import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.usecases.left_navigation_drawer.CategoryNavigation;
import com.squareup.picasso.Picasso;

public class ThemeNavigation extends CategoryNavigation {
    private static final int ID = 0;

    public ThemeNavigation() {
        super(false);
    }

    @Override
    public MenuItemViewHolder createViewHolder(View itemView, SlotValidation slotValidation) {
        return new ThemeCategoryViewHolder(itemView);
    }

    @Override
    public void loadIconInto(ImageView target, String uri) {
        Context context = target.getContext();
        // Builds the URL with getThemeIconUrl rather than getCategoryIconUrl; if the load fails,
        // Picasso shows the generic category drawable.
        Picasso
                .with(context)
                .load(ApiConstants.getThemeIconUrl(uri))
                .error(context.getResources().getDrawable(R.drawable.ic_category_generic))
                .into(target);
    }

    @Override
    public int getUniqueClassId() {
        return ID;
    }

    @Override
    public boolean isMainCategory() {
        return true;
    }
}
