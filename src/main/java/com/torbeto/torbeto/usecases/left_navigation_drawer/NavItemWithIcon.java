/*
 * A Groupie list row for the navigation drawer that shows an icon and a title. The constructor
 * fixes the row id, icon resource, texts and click listener. createViewHolder makes a holder whose
 * views are looked up through ButterKnife, and bind pushes the stored values into that holder each
 * time the row is shown.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.xwray.groupie.Item;
import com.xwray.groupie.OnItemClickListener;
import com.xwray.groupie.OnItemLongClickListener;
import com.xwray.groupie.ViewHolder;

public class NavItemWithIcon extends Item {
    private final int mIconResId;
    private final CharSequence mTitle;
    private final String mContentDescription;

    private final OnItemClickListener mOnItemClickListener;

    public NavItemWithIcon(long itemId, int iconResId,
                           @Nullable CharSequence title, @Nullable String contentDescription,
                           @NonNull OnItemClickListener onItemClickListener) {
        // The given id goes to Item as this row's id.
        super(itemId);

        mIconResId = iconResId;
        mTitle = title;
        mContentDescription = contentDescription;

        mOnItemClickListener = onItemClickListener;
    }

    @NonNull @Override
    public NavItemWithIconVh createViewHolder(@NonNull View itemView) {
        return new NavItemWithIconVh(itemView);

    }

    @Override
    public void bind(@NonNull ViewHolder viewHolder, int position) {
        NavItemWithIconVh vh = (NavItemWithIconVh) viewHolder;
        // Binding the holder first attaches this item and its click listener; no long-click
        // listener is set.
        vh.bind(this, mOnItemClickListener, null);

        vh.icon.setImageResource(mIconResId);
        vh.title.setText(mTitle);
        // A null description clears any accessibility text left over from the holder's previous
        // row.
        vh.itemView.setContentDescription(mContentDescription);
    }

    @Override
    public int getLayout() {
        return R.layout.nav_drawer_item_with_icon;
    }

    static class NavItemWithIconVh extends ViewHolder {
        @BindView(R.id.image) ImageView icon;
        @BindView(com.appboy.ui.R.id.title) TextView title;

        NavItemWithIconVh(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(@NonNull Item item, @Nullable OnItemClickListener onItemClickListener, @Nullable OnItemLongClickListener onItemLongClickListener) {
            // Only delegates to Groupie's bind and adds no behavior.
            super.bind(item, onItemClickListener, onItemLongClickListener);
        }
    }
}
