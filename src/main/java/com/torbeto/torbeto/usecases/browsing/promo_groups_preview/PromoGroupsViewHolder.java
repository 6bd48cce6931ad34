/*
 * A row that shows a promo's label and a strip of thumbnails for its groups. bind stores the
 * model, sets the title, clears the container and then picks a layout. Gift-free promos go to
 * handleGiftWithPurchaseViewBinding. Other promos with one group show that group's images, and
 * those with several show up to three groups, each with quantity and name, separated by plus
 * icons. getProductId reads the bound model for ArrowItemDecoration, so bind must run before it is
 * called.
 */
package com.torbeto.torbeto.usecases.browsing.promo_groups_preview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.ApiConstants;
import com.torbeto.torbeto.models.PromoGroup;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public final class PromoGroupsViewHolder extends AnyItemViewHolder<PromoGroupsModel> {

    /**
     * Caps the number of groups shown in multi-group layouts; for example, 5 groups show 3, and 2
     * groups show 2.
     */
    private static final int MAX_THUMBNAILS = 3;
    @BindView(R.id.title) protected RMTextView mTitle;
    @BindView(R.id.container) protected LinearLayout mContainer;

    /**
     * Null until the first bind call.
     */
    private PromoGroupsModel mItem;

    public PromoGroupsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    long getProductId() {
        return mItem.getProductId();
    }

    @Override
    public void bind(@NonNull PromoGroupsModel item) {
        this.mItem = item;
        mTitle.setText(mItem.getPromo().getPromoLabel());
        // Holders are recycled, so views from the previous item are removed before new ones are
        // added.
        mContainer.removeAllViews();
        showThumbnailsForGroup(mItem.getPromo().getPromoGroups());
    }

    private void showThumbnailsForGroup(@NonNull List<PromoGroup> promoGroups) {

        if (mItem.getPromo().isGiftFree()) {
            handleGiftWithPurchaseViewBinding(promoGroups);
            return;
        }

        final LayoutInflater inflater = (LayoutInflater) mTitle.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (promoGroups.size() == 1) {
            showThumbnailsForProducts(promoGroups.get(0));
        } else {
            List<PromoGroup> freeProducts = new ArrayList<>();
            for (PromoGroup entry : promoGroups) {
                if (entry.isFree()) {
                    freeProducts.add(entry);
                }
            }
            // The smaller of the cap and the group count.
            int itemsToRender = MAX_THUMBNAILS < promoGroups.size() ?
                    MAX_THUMBNAILS : promoGroups.size();

            for (int index = 0; index < itemsToRender; index++) {
                PromoGroup promoGroup = promoGroups.get(index);
                View view = inflater.inflate(R.layout.item_layout_label_thumbnail, mContainer, false);

                ImageView mThumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                TextView mText = (TextView) view.findViewById(R.id.description);
                mText.setVisibility(View.VISIBLE);

                // For example, minimum quantity 2 and group name "Shirts" give "2 Shirts".
                mText.setText(promoGroup.getMinQty() + " " + promoGroup.getGroupName());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                mContainer.addView(view, params);
                String imageUrl = ApiConstants.getImageUrl(promoGroup.getFirstImage(), ApiConstants.CurrentView.PRODUCT_CELL);

                // Picasso loads the image into the thumbnail after the view is already in the
                // container.
                Picasso.with(mTitle.getContext()).load(imageUrl).into(mThumbnail);

                // Plus icons go only between thumbnails; for 3 groups the order is group, plus,
                // group, plus, group.
                if (index < itemsToRender - 1) {
                    View plusIcon = inflater.inflate(R.layout.item_layout_label_plus, mContainer, false);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params1.leftMargin = mTitle.getResources().getDimensionPixelSize(R.dimen.margin_smaller);
                    params1.rightMargin = mTitle.getResources().getDimensionPixelSize(R.dimen.margin_smaller);
                    params1.gravity = Gravity.CENTER_VERTICAL;
                    mContainer.addView(plusIcon, params1);
                }
            }
        }
    }

    /**
     * With one group this behaves like the non-gift single-group case. With several, only the
     * first three groups are considered. Paid groups are shown first in order, then, if any of
     * those three is free, a free tag followed by the free groups. For example, paid A, free B,
     * paid C, free D gives A, C, tag, B, and D is past the cap.
     */
    private void handleGiftWithPurchaseViewBinding(@NonNull List<PromoGroup> promoGroups) {
        final LayoutInflater inflater = (LayoutInflater) mTitle.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (promoGroups.size() == 1) {
            showThumbnailsForProducts(promoGroups.get(0));
        } else {
            List<PromoGroup> freeProducts = new ArrayList<>();
            int itemsToRender = MAX_THUMBNAILS < promoGroups.size() ?
                    MAX_THUMBNAILS : promoGroups.size();

            for (int i = 0; i < itemsToRender; i++) {
                PromoGroup entry = promoGroups.get(i);
                if (entry.isFree()) {
                    freeProducts.add(entry);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mContainer.addView(getPromoView(entry, inflater), params);

                }
            }
            if (freeProducts.size() > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = mTitle.getResources().getDimensionPixelSize(R.dimen.margin_smaller);
                params.rightMargin = mTitle.getResources().getDimensionPixelSize(R.dimen.margin_smaller);
                params.gravity = Gravity.CENTER_VERTICAL;
                mContainer.addView(getFreeTagView(inflater), params);

                for (PromoGroup entry : freeProducts) {
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mContainer.addView(getPromoView(entry, inflater), params1);
                }
            }
        }
    }

    /**
     * Builds an image-only cell: the description text is never set here, so it shows as the layout
     * declares it.
     */
    private View getPromoView(PromoGroup promoGroup, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_layout_label_thumbnail, mContainer, false);

        ImageView mThumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        String imageUrl = ApiConstants.getImageUrl(promoGroup.getFirstImage(), ApiConstants.CurrentView.PRODUCT_CELL);
        Picasso.with(mTitle.getContext()).load(imageUrl).into(mThumbnail);
        return view;
    }

    private View getFreeTagView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.item_layout_label_plus_free, mContainer, false);
    }

    /**
     * itemsToRender is the larger of minimum quantity and image count, but the index check skips
     * positions past the image list. For example, minimum quantity 4 with 2 images shows 2
     * thumbnails. The description is hidden and each cell matches the container's height.
     */
    private void showThumbnailsForProducts(@NonNull PromoGroup promoGroup) {
        final List<String> mImageGroup = promoGroup.getImages();
        int itemsToRender = promoGroup.getMinQty() > mImageGroup.size() ? promoGroup.getMinQty() : mImageGroup.size();

        final LayoutInflater inflater = (LayoutInflater) mTitle.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int index = 0; index < itemsToRender; index++) {
            if (index < mImageGroup.size()) {
                View view = inflater.inflate(R.layout.item_layout_label_thumbnail, mContainer, false);

                ImageView mThumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                TextView mText = (TextView) view.findViewById(R.id.description);
                mText.setVisibility(View.GONE);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

                mContainer.addView(view, params);

                String imageUrl = ApiConstants.getImageUrl(mImageGroup.get(index), ApiConstants.CurrentView.PRODUCT_CELL);
                Picasso.with(mTitle.getContext()).load(imageUrl).into(mThumbnail);
            }
        }
    }
}
