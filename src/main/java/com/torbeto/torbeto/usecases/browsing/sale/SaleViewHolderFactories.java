/*
 * Holds static factories that give the sale list a row holder for each shelf type. Each factory
 * inflates a row layout and wraps it in a holder: a product shelf bound to a screen URI, a
 * multi-buy promo shelf with a taller inner list, or a banner without products.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;

final class SaleViewHolderFactories {

    private SaleViewHolderFactories() {/*disallow instantiation*/}

    /**
     * screenUri is captured once and handed to every holder the factory creates; OnSaleFragment
     * passes "/sales/" plus the set URI, or an empty string.
     */
    static AnyItemViewHolderFactory createSaleShelfFactory(@NonNull final String screenUri) {
        return new AnyItemViewHolderFactory<ItemSet>() {
            @Override
            public AnyItemViewHolder<ItemSet> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
                View view = inflater.inflate(R.layout.item_layout_deal_products, parent, false);
                return new SaleShelfProductViewHolder(view, screenUri);
            }
        };
    }

    static AnyItemViewHolderFactory createMultiBuyDealViewHolderFactory() {
        return new AnyItemViewHolderFactory() {
            @Override
            public AnyItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
                View view = inflater.inflate(R.layout.item_layout_deal_products, parent, false);
                // Both shelf kinds inflate the same row; multi-buy rows differ only in that the
                // inner productList, which must be a RecyclerView, has its height fixed to
                // multi_buy_list_height before the holder is built.
                final RecyclerView list = (RecyclerView) view.findViewById(R.id.productList);
                list.getLayoutParams().height = view.getContext().getResources().getDimensionPixelSize(R.dimen.multi_buy_list_height);
                return new PromoListViewHolder(view);
            }
        };
    }

    static AnyItemViewHolderFactory createSaleBannerWithoutProductShelfViewHolderFactory() {
        return new AnyItemViewHolderFactory() {
            @Override
            public AnyItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
                // Banner rows use their own layout, which has no product list.
                View view = inflater.inflate(R.layout.item_layout_sale_banner_without_products_shelf, parent, false);
                return new BannerWithoutProductShelfViewHolder(view);
            }
        };
    }

}
