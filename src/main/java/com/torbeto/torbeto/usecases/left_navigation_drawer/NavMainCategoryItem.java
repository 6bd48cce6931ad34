/*
 * An ExpandableGroup hands itself to this item through setExpandableGroup; until then, isExpanded
 * is false and taps reach only the listener. bind makes the item its own click listener, so every
 * tap runs onItemClick here first.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Category;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.ExpandableItem;
import com.xwray.groupie.Item;
import com.xwray.groupie.OnItemClickListener;
import com.xwray.groupie.ViewHolder;

/**
 * Drawer row of a main category and head of its group: a tap opens or closes the group of
 * sub-categories, then reaches the listener. The category is kept in the extras under "category".
 */
public class NavMainCategoryItem extends Item implements ExpandableItem, OnItemClickListener {
    private final OnItemClickListener mListener;
    private final Category mCategory;
    private ExpandableGroup mExpandableGroup;

    public NavMainCategoryItem(@NonNull OnItemClickListener listener, @NonNull Category category) {
        // The category id becomes the item id that the adapter uses.
        super(category.getId());
        mListener = listener;
        mCategory = category;
        // This lets the outer listener read the category back from the clicked item.
        getExtras().put("category", category);
    }

    @Override
    public void setExpandableGroup(@NonNull ExpandableGroup group) {
        mExpandableGroup = group;
    }

    public boolean isExpanded() {
        return mExpandableGroup != null && mExpandableGroup.isExpanded();
    }

    @Override
    public void onItemClick(Item item, View view) {
        if (mExpandableGroup != null) {
            // Because the group toggles before the click is forwarded, the listener already sees
            // the new state through isExpanded.
            mExpandableGroup.onToggleExpanded();
        }
        mListener.onItemClick(item, view);
    }

    @Override
    public void bind(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.bind(this, this, null);
        ((TextView) viewHolder.itemView.findViewById(R.id.title)).setText(mCategory.getTitle());
        // The title doubles as the spoken label for accessibility.
        viewHolder.itemView.setContentDescription(mCategory.getTitle());
    }

    @Override
    public int getLayout() {
        return R.layout.nav_drawer_item;
    }
}
