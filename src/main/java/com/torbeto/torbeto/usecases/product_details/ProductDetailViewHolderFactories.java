/*
 * Builds a view holder factory for each kind of row on the product detail list: image, main
 * description, extra description, related products, key information and available slots. Each
 * factory keeps its parameters in an anonymous class and uses them every time the list needs a new
 * holder for its row type. A factory inflates its own item layout with `attachToRoot` false,
 * because the list attaches the view itself, and wraps it in the matching view holder.
 */
package com.torbeto.torbeto.usecases.product_details;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.models.ProductDescription;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.NotifyMeController;
import com.torbeto.torbeto.usecases.main_activity.UrlLinkClickListener;
import com.torbeto.torbeto.usecases.product_details.related_products.RelatedProductShelfViewHolder;
import com.torbeto.torbeto.usecases.product_details.view_models.OnOtherSellersClickListener;
import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailAtpSlotsViewHolder;
import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailExtraDescViewHolder;
import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailImageViewHolder;
import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailKeyInformationViewHolder;
import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailMainDescViewHolder;

import java.util.Locale;

final class ProductDetailViewHolderFactories {

    /**
     * Private constructor, because the class only has static factory methods.
     */
    private ProductDetailViewHolderFactories() {
    }

    /**
     * Needs no dependencies; every holder gets just its freshly inflated view.
     */
    static AnyItemViewHolderFactory createProductImageViewHolderFactory() {
        return new AnyItemViewHolderFactory() {
            @Override
            public AnyItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
                int layoutResId = R.layout.item_layout_product_details_product_image;
                View view = inflater.inflate(layoutResId, parent, false);
                return new ProductDetailImageViewHolder(view);
            }
        };
    }

    /**
     * The four collaborators are captured once and shared by every main description holder this
     * factory creates.
     */
    static AnyItemViewHolderFactory createProductMainDescViewHolderFactory(
            final AddToCartAnalyticsEventSender sAddToCartAnalyticsEventSender,
            final FragmentManager childFragmentManager,
            final NotifyMeController notifyMeController,
            final OnOtherSellersClickListener mOnOtherSellersClickListener) {
        return new AnyItemViewHolderFactory() {
            @Override
            public AnyItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
                int layoutResId = R.layout.item_layout_product_details_product_main_desc;
                View view = inflater.inflate(layoutResId, parent, false);
                return new ProductDetailMainDescViewHolder(view,
                        sAddToCartAnalyticsEventSender,
                        mOnOtherSellersClickListener,
                        childFragmentManager,
                        notifyMeController);
            }
        };
    }

    /**
     * The only typed factory here, so its holders bind `ProductDescription` items without a cast.
     */
    static AnyItemViewHolderFactory<ProductDescription> createProductExtraDescViewHolderFactory() {
        return new AnyItemViewHolderFactory<ProductDescription>() {
            @Override
            public AnyItemViewHolder<ProductDescription> createViewHolder(LayoutInflater inflater,
                                                                          ViewGroup parent) {
                int layoutResId = R.layout.item_layout_product_details_extra_desc;
                View view = inflater.inflate(layoutResId, parent, false);
                return new ProductDetailExtraDescViewHolder(view);
            }
        };
    }

    /**
     * `screenUri` must not be null; every related products shelf created here gets the same
     * activity and URI.
     */
    static AnyItemViewHolderFactory createRelatedProductsViewHolderFactory(
            final Activity activity,
            @NonNull final String screenUri) {
        return new AnyItemViewHolderFactory() {
            @Override
            public AnyItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
                int layoutResId = R.layout.item_layout_product_details_related_product_shelf;
                View view = inflater.inflate(layoutResId, parent, false);
                return new RelatedProductShelfViewHolder(activity, view, screenUri);
            }
        };
    }

    /**
     * Each key information holder gets the same activity, locale, presenter and link listener, so
     * they all report to one shared presenter.
     */
    static AnyItemViewHolderFactory createKeyInformationViewHolderFactory(
            final Activity activity,
            final Locale locale,
            final ProductDetailKeyInformationPresenter presenter,
            final UrlLinkClickListener listener) {
        return new AnyItemViewHolderFactory() {
            @Override
            public AnyItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
                int layoutResId = R.layout.item_layout_product_details_key_information;
                View view = inflater.inflate(layoutResId, parent, false);
                return new ProductDetailKeyInformationViewHolder(activity,
                        locale,
                        view,
                        presenter,
                        listener);
            }
        };
    }

    /**
     * Holders get the view, the shared slots presenter and the link listener.
     */
    static AnyItemViewHolderFactory createAtpSlotsViewHolderFactory(
            final Activity activity,
            final Locale locale,
            final ProductDetailAtpSlotsPresenter presenter,
            final UrlLinkClickListener urlLinkClickListener) {
        return new AnyItemViewHolderFactory() {
            @Override
            public AnyItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
                int layoutResId = R.layout.item_layout_product_details_atp_slots;
                View view = inflater.inflate(layoutResId, parent, false);
                return new ProductDetailAtpSlotsViewHolder(view,
                        presenter,
                        urlLinkClickListener);
            }
        };
    }
}
