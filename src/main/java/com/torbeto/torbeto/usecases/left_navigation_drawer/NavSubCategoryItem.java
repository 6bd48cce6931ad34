/*
 * Shows one sub-category row of the navigation drawer through groupie. The category id becomes the
 * item id, and the category is also kept in the item's extras so click handlers can read it back.
 * bind wires the shared click listener first, then sets the title text and the content
 * description.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Category;
import com.xwray.groupie.Item;
import com.xwray.groupie.OnItemClickListener;
import com.xwray.groupie.ViewHolder;

/**
 * Drawer row of a sub-category; the category is kept in the extras under "category".
 */
public class NavSubCategoryItem extends Item {
    private final OnItemClickListener mListener;
    private final Category mCategory;

    public NavSubCategoryItem(@NonNull OnItemClickListener listener, @NonNull Category category) {
        super(category.getId());
        mListener = listener;
        mCategory = category;
        getExtras().put("category", category);
    }

    @Override
    public void bind(@NonNull ViewHolder viewHolder, int position) {
        // Binding the holder to this item and the listener is what sends a tap to mListener with
        // this item. The null is the long-click listener, so long presses are not handled.
        viewHolder.bind(this, mListener, null);
        ((TextView) viewHolder.itemView.findViewById(R.id.title)).setText(mCategory.getTitle());
        // The content description repeats the title so that accessibility services read out the
        // category name.
        viewHolder.itemView.setContentDescription(mCategory.getTitle());
    }

    @Override
    public int getLayout() {
        return R.layout.nav_drawer_sub_item;
    }
}
