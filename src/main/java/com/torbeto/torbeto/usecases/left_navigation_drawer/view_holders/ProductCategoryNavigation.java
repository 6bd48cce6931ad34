package com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.ApiConstants;
import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.usecases.left_navigation_drawer.CategoryNavigation;
import com.squareup.picasso.Picasso;

/**
 * Navigation for product categories. Its rows are ProductCategoryViewHolder, it draws no divider,
 * and it loads the category icon from a URL built from the category uri. It is not a main
 * category.
 */
public class ProductCategoryNavigation extends CategoryNavigation {
    /**
     * Public, unlike the other class ids, so outside code can compare against 2.
     */
    public static final int PRODUCT_CATEGORY_NAVIGATION_ID = 2;

    public ProductCategoryNavigation() {
        super(false);
    }

    @Override
    public MenuItemViewHolder createViewHolder(View itemView, SlotValidation slotValidation) {
        return new ProductCategoryViewHolder(itemView);
    }

    @Override
    public void loadIconInto(ImageView target, String uri) {
        Context context = target.getContext();
        // Loads the category icon URL into the view; if the load fails, Picasso shows the generic
        // category drawable. ProductCategoryViewHolder hides its image and never calls this.
        Picasso
                .with(context)
                .load(ApiConstants.getCategoryIconUrl(uri))
                .error(context.getResources().getDrawable(R.drawable.ic_category_generic))
                .into(target);
    }

    @Override
    public int getUniqueClassId() {
        return PRODUCT_CATEGORY_NAVIGATION_ID;
    }

    @Override
    public boolean isMainCategory() {
        return false;
    }
}
