/*
 * Binds a horizontally scrolling shelf of products drawn over a store banner. The list starts with
 * a wide left margin so the banner and store type show beside the first product, and scrolling
 * fades them out while blending the shelf background toward white. Taps on the banner, or on open
 * parts of the list where no product lies, reach onTouchBanner, which runs the base see-all
 * handling and logs an A/B event. The scroll listener, bind and the color helper share mItem and
 * the accumulated scroll offset, which bind resets for each item.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ab_testing.AbEventLogger;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.events.ProductSelectedEvent;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Store;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.sale.HorizontalListViewHolder;
import com.torbeto.torbeto.usecases.browsing.sale.ItemSet;
import com.torbeto.torbeto.usecases.landing_page.BannerLoader;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.rmcustomview.RMTextView;

import javax.inject.Inject;

public class StoreWithBannerBehindProductsShelfViewHolder extends HorizontalListViewHolder<Product> {

    @Inject
    protected AbEventLogger mAbEventLogger;

    @BindView(R.id.productListLayout)
    View mBackgroundView;
    @BindView(R.id.banner)
    protected ImageView mBannerView;

    private final BannerLoader mBannerLoader;
    private final AddToCartAnalyticsEventSender mSender;
    private final RMTextView mDescription;
    private BackgroundChangingScrollListener mOnScrollListener;
    /**
     * Upper bound of one 8-bit color channel, used to blend toward white and to clamp.
     */
    private static final int MAX_COLOR_VALUE = 255;
    private final String screenUri;
    /**
     * The scroll listener reads this item's cover banner color, and skips recoloring while it is
     * still null before the first bind.
     */
    private ItemSet mItem;

    public StoreWithBannerBehindProductsShelfViewHolder(View itemView,
                                                        StoreLogoBannerLoader bannerLoader,
                                                        AddToCartAnalyticsEventSender sender,
                                                        @NonNull String screenUri) {
        super(itemView);

        this.screenUri = screenUri;
        mBannerLoader = bannerLoader;
        mSender = sender;
        ButterKnife.bind(this, itemView);
        // Set after ButterKnife.bind, so it replaces the touch listener that binding put on the
        // banner; it consumes every event so the banner keeps receiving the gesture, and acts only
        // on ACTION_UP.
        mBannerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    return onTouchBanner();
                }
                return true;
            }
        });
        // Fills mAbEventLogger through the app's Dagger component; onClickSeeAll depends on it.
        TorbetoApp.get().getTorbetoComponent().inject(this);
        mDescription = (RMTextView) itemView.findViewById(R.id.storeDescription);
        // One listener is added for the holder's life and reset in bind instead of being added
        // again, so a recycled holder does not stack listeners.
        mOnScrollListener = new BackgroundChangingScrollListener();
        mList.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void bind(ItemSet item) {
        // mItem is what the scroll listener recolors from, so it must point at the new item before
        // the list state is reset below.
        mItem = item;

        super.bind(item);

        // A new click detector is made on each bind; it returns false, so the list still scrolls
        // and only qualifying taps are forwarded to the banner.
        mList.setOnTouchListener(new DetectClickEventFromTouchEvent(itemView.getContext(), mList, mBannerView));
        // The backing item must be a Store, or this cast throws ClassCastException.
        Store store = (Store) item.getBackingItem();
        mDescription.setText(store.getType());
        // Alpha, background color and scroll offset are reset together because a recycled holder
        // keeps the previous item's faded state; zeroing the listener's sum alongside
        // scrollToPosition(0) keeps it in step with the list's start.
        mBannerView.setAlpha(1f);
        mDescription.setAlpha(1f);
        mBackgroundView.setBackgroundColor(mItem.getCoverBanner().getBackgroundColor());
        mOnScrollListener.setScrollPosition(0f);
        mList.scrollToPosition(0);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    @Override
    protected AnyItemViewHolderFactory<Product> getViewHolderFactory() {
        return new ProductViewHolderFactory(false, mSender, R.layout.item_layout_product_horizontal, screenUri);
    }

    @Override
    protected void onItemClicked(Product backingItem, int[] anchorLocation) {
        // Posts the selection on the shared event bus with this shelf's title, the on-screen
        // anchor location and the analytics sender, so bus subscribers handle what follows.
        BusProvider.getInstance().post(new ProductSelectedEvent(backingItem, getTitle(), anchorLocation, mSender));
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecor() {
        return new FirstItemLeftSpacing(itemView.getContext());
    }

    @Override
    protected Product createDummyItem() {
        return new Product();
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    @Nullable
    @Override
    public BannerLoader getBannerLoader() {
        return mBannerLoader;
    }

    @Override
    public void onClickSeeAll() {
        super.onClickSeeAll();
        mAbEventLogger.sendSaleComponentPressEvent();
    }

    /**
     * Package-visible so the view binding and the banner touch listener can call it; returning
     * true marks the touch as consumed.
     */
    boolean onTouchBanner() {
        onClickSeeAll();
        return true;
    }

    /**
     * Moves each channel toward 255 by twice the share of scrollPos over maxLength, clamped at
     * 255. Example: maxLength 100 and scrollPos 25 give 0.5, so a red of 55 becomes 55 + 200 × 0.5
     * = 155; from scrollPos 50 on, every channel is 255, white.
     */
    private int rgbToColor(int r, int g, int b, float scrollPos, int maxLength) {
        float percentage = (scrollPos / maxLength) * 2;
        r += (int) ((MAX_COLOR_VALUE - r) * percentage);
        g += (int) ((MAX_COLOR_VALUE - g) * percentage);
        b += (int) (percentage * (MAX_COLOR_VALUE - b));
        return Color.rgb(Math.min(MAX_COLOR_VALUE, r), Math.min(MAX_COLOR_VALUE, g), Math.min(MAX_COLOR_VALUE, b));
    }

    /**
     * Gives the first product a left offset equal to the banner margin so the banner shows beside
     * it, and every product the same right, top and bottom offsets; the top reuses the bottom
     * margin value.
     */
    private static final class FirstItemLeftSpacing extends RecyclerView.ItemDecoration {
        private final int firstLeftMargin;
        private final int rightMargin;
        private final int bottomMargin;

        FirstItemLeftSpacing(final Context context) {
            firstLeftMargin = context.getResources().getDimensionPixelSize(R.dimen.sale_banner_behind_product_shelf_left_margin);
            rightMargin = context.getResources().getDimensionPixelSize(R.dimen.horizontal_product_right_margin);
            bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.horizontal_product_bottom_margin);
        }

        @Override
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
            final int childAdapterPosition = parent.getChildAdapterPosition(view);
            // RecyclerView.NO_POSITION (-1) occurs for a view being removed; such a view gets no
            // offsets.
            if (childAdapterPosition == -1) {
                outRect.setEmpty();
                return;
            }
            if (childAdapterPosition == 0) {
                outRect.left = firstLeftMargin;
            }
            outRect.bottom = bottomMargin;
            outRect.right = rightMargin;
            outRect.top = bottomMargin;
        }
    }

    /**
     * Spots a quick tap on the product list that lands away from any product and replays its
     * ACTION_UP on the banner view, so the banner behind the list stays tappable. A tap qualifies
     * if it lasts under MAX_TOUCH_DURATION milliseconds and never moves farther than
     * max_touch_distance from its down point.
     */
    private static class DetectClickEventFromTouchEvent implements View.OnTouchListener {
        private float pressedX;
        private float pressedY;

        private long pressedStartTime;
        private static final int MAX_TOUCH_DURATION = 1000;
        private final Context context;
        private boolean isWithinTouchDistanceForClick;
        private final ImageView bannerView;
        private final RecyclerView recyclerView;

        DetectClickEventFromTouchEvent(Context context, RecyclerView recyclerView, ImageView bannerView) {
            this.context = context;
            this.recyclerView = recyclerView;
            this.bannerView = bannerView;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressedStartTime = System.currentTimeMillis();
                    pressedX = motionEvent.getX();
                    pressedY = motionEvent.getY();
                    isWithinTouchDistanceForClick = true;
                    break;
                case MotionEvent.ACTION_UP:
                    boolean isWithinSingleTapTimeFrame = (System.currentTimeMillis() - pressedStartTime) < MAX_TOUCH_DURATION;
                    if (isWithinSingleTapTimeFrame && isWithinTouchDistanceForClick && hasNoChildViewHolderAroundTouchPos(motionEvent)) {
                        bannerView.dispatchTouchEvent(motionEvent);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveDistance = distance(pressedX, pressedY, motionEvent.getX(), motionEvent.getY());
                    // Once a move exceeds max_touch_distance from the down point, the flag is
                    // cleared and stays cleared until the next ACTION_DOWN.
                    boolean isWithinMoveDistanceForClick = moveDistance > context.getResources().getDimension(R.dimen.max_touch_distance);
                    if (isWithinTouchDistanceForClick && isWithinMoveDistanceForClick) {
                        isWithinTouchDistanceForClick = false;
                    }
                    break;
            }
            // Returning false leaves every event to the RecyclerView, so scrolling and product
            // clicks work as usual.
            return false;
        }

        /**
         * Probes one right margin to each side of the touch, so a tap in the gap between two
         * products still finds a product and is not forwarded; only open space such as the wide
         * left margin passes.
         */
        private boolean hasNoChildViewHolderAroundTouchPos(MotionEvent motionEvent) {
            final float rightMargin = context.getResources().getDimension(R.dimen.horizontal_product_right_margin);
            return recyclerView.findChildViewUnder(motionEvent.getX() + rightMargin, motionEvent.getY()) == null &&
                    recyclerView.findChildViewUnder(motionEvent.getX() - rightMargin, motionEvent.getY()) == null;
        }

        private static float distance(float x1, float y1, float x2, float y2) {
            float dx = x1 - x2;
            float dy = y1 - y2;
            return (float) Math.sqrt(dx * dx + dy * dy);
        }
    }

    /**
     * Sums horizontal dx into a scroll offset, since RecyclerView reports only deltas, and from
     * that sum fades the banner and description and recolors the background.
     */
    private class BackgroundChangingScrollListener extends RecyclerView.OnScrollListener {
        
        private float mScrollPosition = 0f;

        void setScrollPosition(float scrollPosition) {
            mScrollPosition = scrollPosition;
        }
        
        @Override  
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {  
            // This is just based off horizontal scroll
            mScrollPosition += dx;
            int bannerMax = mBannerView.getResources().getDimensionPixelSize(R.dimen.sale_banner_behind_product_shelf_left_margin);
            // Alpha falls twice as fast as the scroll over the banner margin. Example: margin 200
            // px and scroll 50 give 1 - 0.5 = 0.5; from 100 px on it stays at 0.
            float alpha = Math.max(0, 1f - ((mScrollPosition / bannerMax) * 2)); // 1 - x is because the alpha starts to change from x positive to negative
            mBannerView.setAlpha(alpha);
            mDescription.setAlpha(alpha);
            if (mItem != null) {
                int color = mItem.getCoverBanner().getBackgroundColor();
                int red = Color.red(color), blue = Color.blue(color), green = Color.green(color);
                color = rgbToColor(red, green, blue, mScrollPosition, bannerMax);
                mBackgroundView.setBackgroundColor(color);
            }
        }
    }
}
