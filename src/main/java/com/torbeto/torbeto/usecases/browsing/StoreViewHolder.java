/*
 * Shows one Store as a list row. The constructor connects the three child views through
 * ButterKnife and gives the row a bottom-shadow background, and each bind fills the logo through
 * Picasso plus the type and name text.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Store;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.ui.views.drawables.RmBackgroundDrawableFactory;
import com.squareup.picasso.Picasso;

public class StoreViewHolder extends AnyItemViewHolder<Store> {
    @BindView(R.id.storeType)
    TextView storeType;
    @BindView(R.id.storeName)
    TextView storeName;
    @BindView(R.id.img)
    ImageView imageView;

    public StoreViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        RmBackgroundDrawableFactory.createBottomShadowBackgroundDrawable(itemView);
    }

    @Override
    public void bind(Store store) {
        // A logo load is started on every bind, so a recycled row requests the new store's image
        // into the same ImageView.
        Picasso.with(itemView.getContext())
                .load(store.getLogoUrl())
                .into(imageView);
        storeType.setText(store.getType());
        storeName.setText(store.getName());
    }

}
