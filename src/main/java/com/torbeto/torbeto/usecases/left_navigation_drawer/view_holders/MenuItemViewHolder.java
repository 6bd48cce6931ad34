/*
 * Base row holder for the drawer. Its constructor binds six child views through ButterKnife, and
 * each subclass fills them in bind(). The static factories pick the subclass: sub-categories
 * always get ChildCategoryViewHolder, and other rows let their CategoryNavigation decide.
 * recycle() ends the holder's life by cancelling image loads and clearing the bound views.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.usecases.left_navigation_drawer.CategoryNavigation;
import com.squareup.picasso.Picasso;

public abstract class MenuItemViewHolder {

    @BindView(R.id.title)
    protected TextView title;

    @BindView(R.id.subTitle)
    protected TextView subTitle;

    @BindView(R.id.image)
    protected ImageView image;

    @BindView(R.id.indicator)
    protected ImageView dropIndicator;

    @BindView(R.id.separator)
    protected View separator;

    @BindView(R.id.subDetails)
    protected LinearLayout subDetails;

    private Unbinder unbinder;

    MenuItemViewHolder(View itemView) {
        // Binding happens in the constructor, so every field is set before any subclass bind()
        // runs; the Unbinder is kept for recycle().
        unbinder = ButterKnife.bind(this, itemView);
    }

    public static MenuItemViewHolder createViewHolderForSubCategory(View itemView) {
        return new ChildCategoryViewHolder(itemView);
    }

    public static MenuItemViewHolder createViewHolderFromNavigation(CategoryNavigation navigation, View itemView, SlotValidation slotValidation) {
        // The navigation decides the holder class, and NoIconNavigation throws here, so such
        // categories must not reach this call.
        return navigation.createViewHolder(itemView, slotValidation);
    }

    public void recycle() {
        // Cancelling must come before unbind(), because unbind() sets image to null. After
        // recycle() the holder is unusable, and a second call fails.
        Picasso.with(image.getContext()).cancelRequest(image);
        unbinder.unbind();
    }

    public abstract void bind(Category category, boolean selected);
}
