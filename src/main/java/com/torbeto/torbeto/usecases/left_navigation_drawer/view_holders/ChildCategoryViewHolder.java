/*
 * Binds a sub-category row as title text only: the title is colored by the flag, and the image,
 * drop indicator, details and separator are hidden.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders;

import android.content.Context;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Category;
import com.squareup.picasso.Picasso;

class ChildCategoryViewHolder extends MenuItemViewHolder {
    public ChildCategoryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Category childCategory, boolean title) {
        Context context = this.title.getContext();
        // Cancels any pending Picasso load into this reused ImageView, so an earlier request
        // cannot fill the icon after it is hidden.
        Picasso.with(context).cancelRequest(image);
        this.title.setText(childCategory.getTitle());
        // Despite its name, the boolean picks the color: true gives baseOne, false gives grayNine.
        this.title.setTextColor(title ? context.getResources().getColor(R.color.baseOne) : context.getResources().getColor(R.color.grayNine));
        // INVISIBLE rather than GONE keeps the icon's layout space, so the title stays in the same
        // place.
        this.image.setVisibility(View.INVISIBLE);
        this.dropIndicator.setVisibility(View.GONE);
        this.subDetails.setVisibility(View.GONE);
        this.separator.setVisibility(View.GONE);
    }
}
