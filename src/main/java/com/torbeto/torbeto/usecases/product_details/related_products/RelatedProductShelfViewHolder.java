/*
 * Shows one related-product shelf: a title above a horizontal product grid driven by a
 * BrowseItemWithFacetAndFiltersComponent, with this holder acting as that component's callbacks.
 * The constructor binds the views and builds the component in horizontal style. bind then attaches
 * the component to the grid, builds an add-to-cart analytics sender tagged with a shelf component
 * that matches the set's type, and hands the set's products to the component through a
 * ProductViewHolderFactory. The ClickstreamComponent stored during bind is read again in
 * onItemClicked, so product clicks report the shelf they came from, and onUnbind tears the
 * component's view down.
 */
package com.torbeto.torbeto.usecases.product_details.related_products;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.analytics.clickstream.ClickstreamComponent;
import com.torbeto.torbeto.events.ProductSelectedEvent;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.RelatedProductSet;
import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.usecases.browsing.BrowseItemWithFacetAndFiltersComponent;
import com.torbeto.torbeto.usecases.browsing.ProductViewHolderFactory;
import com.torbeto.torbeto.usecases.product_details.view_models.RelatedProductsViewModel;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewHolder used for storing and maintaining the related product shelf
 */

public class RelatedProductShelfViewHolder extends AnyItemViewHolder<RelatedProductsViewModel>
        implements BrowseItemWithFacetAndFiltersComponent.BrowseItemCallbacks {

    @BindView(R.id.productGrid)
    protected RecyclerView mProductGrid;

    @BindView(R.id.title)
    protected RMTextView mTitle;

    private final Activity mActivity;

    private final BrowseItemWithFacetAndFiltersComponent mBrowseComponent;
    private final String screenUri;

    private ClickstreamComponent mComponent;

    private AddToCartAnalyticsEventSender mAtcAnalytic;

    /**
     * ButterKnife.bind must run before any bound field is touched; screenUri is kept so every
     * factory built in bind receives it.
     */
    public RelatedProductShelfViewHolder(Activity activity, View view, @NonNull String screenUri) {
        super(view);
        ButterKnife.bind(this, view);
        this.screenUri = screenUri;
        this.mActivity = activity;
        mBrowseComponent = BrowseItemWithFacetAndFiltersComponent.Builder.with(this)
                .setHorizontalStyle()
                .build();
    }

    @Override
    public void bind(RelatedProductsViewModel relatedProductsViewModel) {

        // The component is attached to the grid on each bind because onUnbind destroys its view.
        mBrowseComponent.onCreateView(mActivity, mProductGrid, null, null);

        // Must run before the factory is built, since the factory takes this sender; it also sets
        // mComponent, which onItemClicked relies on.
        mAtcAnalytic = buildAnalyticSender(relatedProductsViewModel);

        ProductViewHolderFactory factory = new ProductViewHolderFactory(false,
                mAtcAnalytic,
                R.layout.item_layout_product_horizontal, screenUri);

        RelatedProductSet productSet = relatedProductsViewModel.getProductSet();

        // When the title is empty the text view is left untouched and keeps whatever text it
        // already showed.
        if(!StringUtils.isEmptyString(productSet.getTitle()))
            mTitle.setText(productSet.getTitle());

        mBrowseComponent.addItems(productSet.getProducts(), factory, 0);
    }

    /**
     * Maps the product set's type onto the ClickstreamComponent name of the same meaning. A type
     * outside the five handled cases leaves the name null, yet a SHELF component is still created,
     * stored in mComponent and set as the sender's current tracking component.
     */
    private AddToCartAnalyticsEventSender buildAnalyticSender(RelatedProductsViewModel relatedProductsViewModel) {
        AddToCartAnalyticsEventSender sender = new AddToCartAnalyticsEventSender();
        //AddToCart analytics
        ClickstreamComponent.ComponentName componentName = null;
        switch (relatedProductsViewModel.getProductSet().getType()) {
            case SAME_STORE:
                componentName = ClickstreamComponent.ComponentName.SAME_STORE;
                break;
            case SAME_BRAND:
                componentName = ClickstreamComponent.ComponentName.SAME_BRAND;
                break;
            case SIMILAR_PRODUCT:
                componentName = ClickstreamComponent.ComponentName.SIMILAR_PRODUCTS;
                break;
            case MIX_AND_MATCH:
                componentName = ClickstreamComponent.ComponentName.MIX_AND_MATCH;
                break;
            case SAME_PRODUCT:
                componentName = ClickstreamComponent.ComponentName.SAME_PRODUCT;
                break;
            default:
                break;
        }
        mComponent = new ClickstreamComponent(ClickstreamComponent.ComponentType.SHELF,
                componentName);
        sender.setCurrentTrackingComponent(mComponent);

        return sender;
    }

    /**
     * Base cleanup runs first, then the component's view is destroyed; the next bind recreates it
     * through onCreateView.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        mBrowseComponent.onDestroyView();
    }

    private Context getContext() {
        return itemView.getContext();
    }

    @Override
    public void loadNewPage(int offset) {

    }

    /**
     * Spacing comes from the item_spacing dimension truncated to int.
     * HorizontalProductGridItemDecoration gives each item half of it on both sides and the full
     * value at the outer ends: with 16 px, neighbours sit 8 + 8 apart and the first and last items
     * get 16 at the edges.
     */
    @Override
    public List<RecyclerView.ItemDecoration> getItemDecor() {
        List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
        int itemSpacing = (int) getContext().getResources().getDimension(R.dimen.item_spacing);
        itemDecorations.add(new HorizontalProductGridItemDecoration(itemSpacing));
        return itemDecorations;
    }

    /**
     * Only Product models react. A fresh sender carries the shelf's component as the previous
     * tracking component, and the selection goes out on the shared bus with the click position. If
     * this runs before any bind, mComponent is still null.
     */
    @Override
    public void onItemClicked(UniqueModel dataBindingModel, int[] clickPosition) {
        if (dataBindingModel instanceof Product) {
            Product product = (Product) dataBindingModel;

            AddToCartAnalyticsEventSender sender = new AddToCartAnalyticsEventSender();
            sender.setPreviousTrackingComponent(mComponent);

            BusProvider.getInstance().post(
                    new ProductSelectedEvent(product, product.getTitle(), clickPosition, sender));

        }
    }

    @Override
    public String getTrackingId() {
        return "";
    }
}
