/*
 * Shows a promo's cart contents as a horizontal row of bundles under a title, plus a switcher that
 * can briefly replace the title with a completion message. propagateBundles reads each cart
 * product's quantity from CartHelper, places each unit into a bundle and gives the rebuilt list to
 * the adapter. getProductCountForGroup reads those same adapter items back, so it needs a prior
 * propagateBundles call to have set mPromo. A private decoration spaces the bundles and draws
 * white dividers between them.
 */
package com.torbeto.torbeto.usecases.browsing.promo_details;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.PromoGroup;
import com.torbeto.torbeto.recyclerview.AnyItemAdapter;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.rmcustomview.RMTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PromoBundlesView extends RelativeLayout {

    @BindView(R.id.bundleList) RecyclerView mProductList;
    @BindView(R.id.title) RMTextView mTitle;
    /**
     * Child 1 is what showBundlesCompletedMessage shows; child 0 is what mTitleRunnable restores
     * afterwards.
     */
    @BindView(R.id.viewSwitcher) ViewSwitcher mViewSwitcher;
    private static final ProductThumbnailViewHolderFactory THUMBNAIL_VIEW_HOLDER_FACTORY =
            new ProductThumbnailViewHolderFactory();
    /**
     * True for the whole of propagateBundles, so rebuilding the row from the cart posts no
     * BundleCompletedEvent.
     */
    private boolean mSuppressSnackBarEvent;
    /**
     * Set by propagateBundles; getProductCountForGroup throws a NullPointerException if it runs
     * before that.
     */
    private Promo mPromo;
    private AnyItemAdapter anyItemAdapter;
    /**
     * Kept as a single instance so onDetachedFromWindow can remove exactly the callback that
     * showBundlesCompletedMessage posts.
     */
    private final Runnable mTitleRunnable = new Runnable() {
        @Override
        public void run() {
            mViewSwitcher.setDisplayedChild(0);
        }
    };

    public PromoBundlesView(Context context) {
        super(context);
        initViews();
    }

    public PromoBundlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PromoBundlesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PromoBundlesView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout and returns this view, so
        // ButterKnife both targets and searches this same object.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.promo_bundles_view, this);
        ButterKnife.bind(view, this);

        anyItemAdapter = new AnyItemAdapter(getContext());
        mProductList.setAdapter(anyItemAdapter);
        // The gap after every bundle and the first bundle's start margin both come from
        // margin_normal; later bundles start with margin_smaller.
        int margin = view.getContext().getResources().getDimensionPixelSize(R.dimen.margin_smaller);
        int marginBetweenBundle = view.getContext().getResources().getDimensionPixelSize(R.dimen.margin_normal);
        int bundleStartingMargin = mProductList.getResources().getDimensionPixelSize(R.dimen.margin_normal);
        mProductList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mProductList.addItemDecoration(new BundleDividerDecoration(marginBetweenBundle, bundleStartingMargin, margin));
    }

    /**
     * Exactly one promo group shows the savings text; any other count, zero included, shows the
     * promo label.
     */
    public void setTitle(Promo promo) {
        if (promo.getPromoGroups().size() == 1) {
            setTitleForMultiPromo(promo);
        } else {
            setTitleForComboPromo(promo);
        }
    }

    /**
     * The delay is bundle_message_duration in milliseconds; a second call within that time posts a
     * second callback, and the first one to run restores child 0.
     */
    public void showBundlesCompletedMessage() {
        mViewSwitcher.setDisplayedChild(1);
        int duration = getResources().getInteger(R.integer.bundle_message_duration);
        mViewSwitcher.postDelayed(mTitleRunnable, duration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mViewSwitcher.removeCallbacks(mTitleRunnable);
    }

    private void setTitleForMultiPromo(Promo promo) {
        mTitle.setText(promo.getSavingsText());
    }

    private void setTitleForComboPromo(Promo promo) {
        mTitle.setText(promo.getPromoLabel());
    }

    /**
     * Tries the bundles in list order and stops at the first that takes the product, so earlier
     * bundles fill first; returns false when none accepts it.
     */
    private boolean addProductToBundleList(List<PromoBundle> bundles, Product product) {
        for (PromoBundle bundle : bundles) {
            boolean added = addProductToBundle(product, bundle);
            if (added) {
                return true;
            }
        }
        return false;
    }

    private boolean addProductToBundle(Product product, PromoBundle bundle) {
        boolean added = bundle.addProduct(product);
        if (bundle.isFull() && added && !mSuppressSnackBarEvent) {
            BusProvider.getInstance().post(new BundleCompletedEvent());
        }
        return added;
    }


    /**
     * Clears the adapter and rebuilds every bundle, removing each product from uniqueProducts as
     * it goes, so the caller's set is left empty. Each unit goes to the first bundle that accepts
     * it, otherwise to a new bundle with the next index, kept only if it accepts the unit; a unit
     * no bundle takes is dropped and the index is not advanced. Example: if a bundle takes two
     * units, quantity 3 fills bundle 0 and opens bundle 1 with one unit.
     */
    public void propagateBundles(Set<Product> uniqueProducts, Promo promo, CartHelper cartHelper) {
        anyItemAdapter.clearItems();
        mSuppressSnackBarEvent = true;
        mPromo = promo;
        int localBundleIndex = 0;
        List<PromoBundle> bundles = new ArrayList<>();

        for (Iterator<Product> iterator = uniqueProducts.iterator(); iterator.hasNext(); ) {
            Product product = iterator.next();
            iterator.remove();
            // productKey is the cart quantity; zero or a negative value places nothing for this
            // product.
            int productKey = cartHelper.getProductQtyInCart(product);

            for (int i = 0; i < productKey; i++) {
                boolean added = addProductToBundleList(bundles, product);
                if (added) {
                    continue;
                }

                PromoBundle underFilledBundle = new PromoBundle(localBundleIndex, promo);
                added = addProductToBundle(product, underFilledBundle);

                if (added) {
                    localBundleIndex++;
                    bundles.add(underFilledBundle);
                }
            }
        }

        // When nothing was placed or the last bundle is full, a fresh bundle with the next index
        // is appended, so the row always ends with a bundle to fill next.
        if (bundles.isEmpty() || bundles.get(bundles.size() - 1).isFull()) {
            PromoBundle emptyBundle = new PromoBundle(localBundleIndex, promo);
            bundles.add(emptyBundle);
        }

        anyItemAdapter.mergeItems(bundles, THUMBNAIL_VIEW_HOLDER_FACTORY);
        mSuppressSnackBarEvent = false;
    }

    /**
     * Counts filled slots, across every adapter bundle, whose product id is in the group's id
     * list; a product held in several slots counts once per slot. groupIndex must be a valid index
     * into mPromo's groups.
     */
    public int getProductCountForGroup(int groupIndex) {
        int count = 0;
        PromoGroup promoGroup = mPromo.getPromoGroups().get(groupIndex);

        for (int i = 0; i < anyItemAdapter.getItemCount(); i++) {
            // The cast relies on the adapter holding only the PromoBundle items that
            // propagateBundles puts there.
            PromoBundle bundle = (PromoBundle) anyItemAdapter.getItem(i);

            for (PromoBundle.Slot slot : bundle.getSlots()) {

                if (slot.hasProduct() && promoGroup.getIds().contains(slot.product.getId())) {
                    count++;
                }
            }
        }

        return count;
    }

    private static class BundleDividerDecoration extends RecyclerView.ItemDecoration {

        private final int mMarginBetweenBundles;
        private final int mMargin;
        private final int mBundleMargin;
        private final Paint mPaint;

        BundleDividerDecoration(int marginBetweenBundles, int bundleMargin, int margin) {
            mMarginBetweenBundles = marginBetweenBundles;
            mBundleMargin = bundleMargin;
            mMargin = margin;
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {{
                setStyle(Paint.Style.FILL);
            }};
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

            int dividerColor = ResourcesCompat.getColor(parent.getResources(), android.R.color.white, null);
            float dividerWidth = parent.getResources().getDimension(R.dimen.promo_bundle_divider_width);
            float extraHeight = parent.getResources().getDimension(R.dimen.promo_bundle_divider_extra_height);
            int thumbnailLeftPadding = parent.getResources().getDimensionPixelOffset(R.dimen.margin_smallest);
            mPaint.setColor(dividerColor);
            mPaint.setStrokeWidth(dividerWidth);

            // Stops one short of the child count, so the last laid-out child gets no divider;
            // children without a view holder are skipped.
            for (int i = 0; i < parent.getChildCount() - 1; i++) {
                View child = parent.getChildAt(i);
                if (parent.findContainingViewHolder(child) != null) {
                    // The margin and padding halves use integer division: right 300, margin 16,
                    // width 2 and padding 4 put the line at 300 + 8 + 1 + 2 = 311, and it reaches
                    // extraHeight above and below the child.
                    float lineX = child.getRight() + (mMarginBetweenBundles / 2) + dividerWidth / 2
                            + (thumbnailLeftPadding / 2);
                    float lineTop = child.getTop() - extraHeight;
                    float lineBottom = child.getBottom() + extraHeight;
                    c.drawLine(lineX, lineBottom, lineX, lineTop, mPaint);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent,
                                   RecyclerView.State state) {
            // Only adapter position 0 gets the larger start margin; every item gets
            // mMarginBetweenBundles on its right, the gap the divider is drawn in.
            int itemPosition = parent.getChildAdapterPosition(view);

            if (itemPosition == 0) {
                outRect.set(mBundleMargin, 0, mMarginBetweenBundles, 0);
            } else {
                outRect.set(mMargin, 0, mMarginBetweenBundles, 0);
            }
        }
    }

    private static class ProductThumbnailViewHolderFactory implements AnyItemViewHolderFactory<PromoBundle> {
        @Override
        public AnyItemViewHolder<PromoBundle> createViewHolder(LayoutInflater inflater, ViewGroup root) {
            // attachToRoot is false because the RecyclerView attaches item views itself.
            View view = inflater.inflate(R.layout.item_layout_promo_thumbnail_container, root, false);
            return new ProductThumbnailViewHolder(view);
        }
    }
}
