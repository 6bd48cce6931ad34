/*
 * Shows one product as a row in the checkout review list. bind fills the holder's views with the
 * product's name and store, size, quantity with unit price, list image and line total. The
 * holder's constructor binds its fields to the views of the layout that getLayout names, and
 * createViewHolder wraps each row view in such a holder. When the product has a store name,
 * showProductName puts a smaller grey "sold by" line, built by makeSoldByString, in front of the
 * title.
 */
package com.torbeto.torbeto.usecases.checkout.review;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.ApiConstants;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.xwray.groupie.Item;
import com.xwray.groupie.ViewHolder;

class ReviewSingleProductItem extends Item {

    private final Product mProduct;

    ReviewSingleProductItem(@NonNull Product product) {
        mProduct = product;
    }

    @Override
    public void bind(@NonNull ViewHolder viewHolder, int position) {
        // The cast relies on the holder coming from createViewHolder, which returns this type.
        ReviewSingleProductItemVh holder = (ReviewSingleProductItemVh) viewHolder;

        Context context = holder.itemView.getContext();
        Money formattedFinalPrice = mProduct.getFinalPrice();

        showProductName(mProduct, holder);
        holder.productSize.setText(mProduct.getWeightVolume());
        // Quantity and the formatted final price fill the string's two placeholders in that order.
        // For example, quantity 2 goes in as "2", followed by the price text.
        holder.productQty.setText(context.getString(R.string.cart_list_product_quantity,
                String.valueOf(mProduct.getQuantity()), formattedFinalPrice.getFormattedValue()));

        // With no list image any pending load is cancelled and the image is cleared, so a
        // recycled view does not keep another product's picture.
        if (mProduct.getListViewImage() != null) {
            String imgUrl = ApiConstants.getImageUrl(
                    mProduct.getListViewImage().getName(), ApiConstants.CurrentView.PRODUCT_CELL);
            Picasso.with(context).load(imgUrl).into(holder.productImage);
        } else {
            Picasso.with(context).cancelRequest(holder.productImage);
            holder.productImage.setImageDrawable(null);
        }

        // This view shows the product total, not the unit final price used in the quantity line.
        holder.productPrice.setText(mProduct.getTotal().getFormattedValue());

    }

    /**
     * getStore() must not be null here or in makeSoldByString. With an empty store name only the
     * title is shown, and the span built above is discarded.
     */
    private void showProductName(Product product, ReviewSingleProductItemVh holder) {
        SpannableString soldBySpan = makeSoldByString(holder.itemView.getContext(), product);
        if (!StringUtils.isEmptyString(product.getStore().getName())) {
            // The SPANNABLE buffer type keeps the colour and size spans of the concatenated text.
            holder.productName.setText(TextUtils.concat(soldBySpan, "\n", product.getTitle()), TextView.BufferType.SPANNABLE);
        } else {
            holder.productName.setText(product.getTitle());
        }
    }

    private SpannableString makeSoldByString(Context context, Product product) {
        // Tablets get the default text size and other devices the smaller one. The value passed on
        // is a dimension resource id, not a pixel size.
        int contextFontSize = AppUtils.getInstance(context).isTablet() ?
                R.dimen.text_size_default : R.dimen.text_size_smaller;

        int fontColor = ContextCompat.getColor(context, R.color.gray666);

        // Sold by:
        String soldBy = context.getString(R.string.sold_by) + " " + product.getStore().getName();
        return StringUtils.coloredString(soldBy, contextFontSize, fontColor, context);
    }

    @NonNull
    @Override
    public ReviewSingleProductItemVh createViewHolder(@NonNull View itemView) {
        return new ReviewSingleProductItemVh(itemView);
    }

    @Override
    public int getLayout() {
        return R.layout.item_layout_cart_review_single_product;
    }

    static class ReviewSingleProductItemVh extends ViewHolder {
        @BindView(R.id.image_product) ImageView productImage;
        @BindView(R.id.tv_product_name) TextView productName;
        @BindView(R.id.tv_product_size) TextView productSize;
        @BindView(R.id.tv_product_qty) TextView productQty;
        @BindView(R.id.tv_product_price) TextView productPrice;

        ReviewSingleProductItemVh(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
