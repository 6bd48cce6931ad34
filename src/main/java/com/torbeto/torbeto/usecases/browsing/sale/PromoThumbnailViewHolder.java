/*
 * Binds one promo card: a savings title and up to seven image slots, each with its own FREE label.
 * A multi-one-group promotion takes its images from the promo itself; any other promo takes the
 * first image of each promo group. Picasso loads every image tagged with this holder. Slots beyond
 * the image count are hidden, and at most one "+ FREE" label shows per card.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.ApiConstants;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.PromoGroup;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.ui.views.drawables.RmBackgroundDrawableFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

class PromoThumbnailViewHolder extends AnyItemViewHolder<Promo> {
    @BindView(com.appboy.ui.R.id.title)
    TextView title;
    /**
     * The seven ids fix the slot count, so images past the seventh are not shown.
     */
    @BindViews({R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5, R.id.item_6, R.id.item_7})
    List<LinearLayout> freeLabelContainers;

    Promo mPromo;

    PromoThumbnailViewHolder(View itemView) {
        super(itemView);
        // Views must be bound before bind() touches them.
        ButterKnife.bind(this, itemView);
        RmBackgroundDrawableFactory.createSelectableDrawable(itemView);
    }

    @Override
    public void bind(Promo item) {
        mPromo = item;

        final Context context = itemView.getContext();
        // A null promo returns before any view is touched, so the card keeps what the previous
        // bind set.
        if (mPromo == null) { return; }
        title.setText(mPromo.getSavingsText());
        List<PromoGroup> promoGroups = mPromo.getPromoGroups();
        List<String> images;
        // With one image per group, slot i matches promo group i; promo-level images may outnumber
        // the groups.
        if (mPromo.isMultiOneGroupPromotion()) {
            images = mPromo.getImages();
        } else {
            images = new ArrayList<>();
            for (PromoGroup pg : promoGroups) {
                images.add(pg.getFirstImage());
            }
        }

        boolean freeLabelSet = false;
        // Every slot is visited so that slots left visible by a longer promo get hidden; for
        // example, three images show slots 0 to 2 and hide slots 3 to 6.
        for (int i = 0; i < freeLabelContainers.size(); i++) {
            if (i < images.size()) {
                LinearLayout container = freeLabelContainers.get(i);
                container.setVisibility(View.VISIBLE);

                // The tag lets requests be paused or cancelled by this holder, and RGB_565 uses
                // half the bitmap memory of ARGB_8888.
                Picasso.with(context)
                        .load(ApiConstants.getImageUrl(images.get(i), ApiConstants.CurrentView.GRIDVIEW))
                        .config(Bitmap.Config.RGB_565)
                        .tag(this)
                        .into((ImageView) container.findViewById(R.id.image));

                TextView freeLabel = (TextView) container.findViewById(R.id.free_label);

                // Slot 0 never shows a label. For example, groups paid, free and free show "+
                // FREE" on slot 1 and hide the label on slot 2.
                if (i == 0) {
                    freeLabel.setVisibility(View.GONE);
                } else {
                    freeLabel.setVisibility(View.VISIBLE);
                    // sometimes there are more images than there are promo groups
                    if (i < promoGroups.size() && promoGroups.get(i).isFree()) {
                        // only set first FREE label of the list
                        if (!freeLabelSet) {
                            freeLabel.setText("+ FREE");
                            freeLabelSet = true;
                        } else {
                            freeLabel.setVisibility(View.GONE);
                        }
                    } else {
                        freeLabel.setVisibility(View.GONE);
                    }
                }
            } else {
                LinearLayout container = freeLabelContainers.get(i);
                container.setVisibility(View.GONE);
            }
        }
    }
}
