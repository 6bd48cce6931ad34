/*
 * Binds one promo into a row of up to seven image slots, each a layout holding an image and a
 * "free" label. The images come from the promo itself for multi-one-group promos, and otherwise
 * from the first image of each promo group. Slots beyond the image count are hidden. The first
 * slot never shows a label, and among the later slots only the first whose group is free gets the
 * "plus free" text. The holder registers on the bus on every bind and unregisters in onUnbind.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.ApiConstants;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.PromoGroup;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.ui.views.drawables.RmBackgroundDrawableFactory;
import com.torbeto.torbeto.usecases.cart.add_to_cart.AddToCartController;
import com.torbeto.torbeto.utils.BusProvider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * View holder for a promo item showing its images with a free label
 */
public class GwpPromoItemViewHolder extends AnyItemViewHolder<Promo> {

    static final String PICASSO_TAG = ProductViewHolder.class.getSimpleName();

    @BindView(R.id.image_layout)
    LinearLayout containerLL;

    /**
     * Slot order is fixed here, so index i in bind maps to item_(i+1). At most seven images show
     * and any extra images are ignored.
     */
    @BindViews({R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5, R.id.item_6, R.id.item_7})
    List<LinearLayout> freeLabelContainers;

    @Nullable
    private Promo mPromo;

    private final boolean inBundleScreen;

    /**
     * Entry point used by the factory; it passes no cart listener.
     */
    GwpPromoItemViewHolder(View itemView, boolean inBundleScreen) {
        this(itemView, inBundleScreen, null);
    }

    /**
     * Views are bound before anything else reads the fields, then the selectable background is
     * applied and dependencies are injected from the app component.
     */
    private GwpPromoItemViewHolder(View itemView, boolean inBundleScreen, @Nullable AddToCartController.AddToCartResultListener cartClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        RmBackgroundDrawableFactory.createSelectableDrawable(itemView);
        this.inBundleScreen = inBundleScreen;
        TorbetoApp.get().getTorbetoComponent().inject(this);
    }

    @Override
    public void bind(Promo promo) {
        // Registration happens before the null check, so onUnbind's unregister still pairs with it
        // when the promo is null.
        BusProvider.getInstance().register(this);
        mPromo = promo;
        Context context = itemView.getContext();
        // With a null promo the slots keep whatever the previous bind left in them.
        if(mPromo == null){
            return;
        }
        List<PromoGroup> promoGroups = mPromo.getPromoGroups();
        List<String> images;
        // In the per-group branch, image i comes from group i, so image and group indices line up.
        if(mPromo.isMultiOneGroupPromotion()) {
            images = mPromo.getImages();
        }else{
            images = new ArrayList<>();
            for (PromoGroup group: promoGroups) {
                images.add(group.getFirstImage());
            }
        }
        // Limits the label to one slot. For groups [paid, free, free], slot 1 shows "plus free"
        // and slot 2 hides its label.
        boolean multiShown = false;
        for (int i = 0; i < freeLabelContainers.size(); i++) {

            if(i < images.size()) {
                LinearLayout linearLayout = freeLabelContainers.get(i);
                linearLayout.setVisibility(View.VISIBLE);

                // RGB_565 uses two bytes per pixel instead of four. Tagging with this holder
                // groups its requests under one tag.
                Picasso.with(context)
                        .load(ApiConstants.getImageUrl(images.get(i), ApiConstants.CurrentView.GRIDVIEW))
                        .config(Bitmap.Config.RGB_565)
                        .tag(GwpPromoItemViewHolder.this)
                        .into((ImageView) linearLayout.findViewById(R.id.image));
                TextView freeLabel = (TextView) linearLayout.findViewById(R.id.free_label);

                if (i == 0) {
                    freeLabel.setVisibility(View.GONE);
                }else{
                    freeLabel.setVisibility(View.VISIBLE);
                    // The bounds check matters for multi-one-group promos, where the image count
                    // can exceed the group count.
                    if(i < promoGroups.size() && promoGroups.get(i).isFree()){
                        if(!multiShown){
                            freeLabel.setText(context.getString(R.string.plus_free));
                            multiShown = true;
                        }else{
                            freeLabel.setVisibility(View.GONE);
                        }
                    }else{
                        freeLabel.setVisibility(View.GONE);
                    }

                }

            }else{
                // Hides unused slots so a recycled row shows no stale images.
                freeLabelContainers.get(i).setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Pairs with the register call made in every bind.
        BusProvider.getInstance().unregister(this);
    }

}
