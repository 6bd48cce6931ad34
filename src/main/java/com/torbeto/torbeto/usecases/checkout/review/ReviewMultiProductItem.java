/*
 * Shows one product in the review list: its image, its name with an optional sold-by line, its
 * size, its quantity with price, and the line total. bind pulls everything from the product given
 * at construction, loads the image through Picasso, and picks free or priced text from the
 * product's pricing flag. The name helper builds a coloured, sized sold-by span and puts it above
 * the title only when the store has a name.
 */
package com.torbeto.torbeto.usecases.checkout.review;

import static android.text.TextUtils.concat;
import static android.widget.TextView.BufferType.SPANNABLE;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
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

class ReviewMultiProductItem extends Item {

    private final Product mProduct;

    ReviewMultiProductItem(Product product) {
        mProduct = product;
    }

    @Override
    public void bind(@NonNull ViewHolder viewHolder, int position) {
        ReviewMultiProductItemVh holder = (ReviewMultiProductItemVh) viewHolder;
        // The context comes from the row view, so strings, colours and Picasso all use the list's
        // context.
        Context context = holder.itemView.getContext();
        Money finalPrice = mProduct.getFinalPrice();

        showProductName(mProduct, holder);

        // With no list image, nothing is loaded. Any pending load is cancelled and the image is
        // cleared so a recycled holder does not keep an earlier product's image.
        if (mProduct.getListViewImage() != null) {
            Picasso.with(context)
                    .load(ApiConstants.getImageUrl(
                            mProduct.getListViewImage().getName(),
                            ApiConstants.CurrentView.PRODUCT_CELL))
                    .into(holder.productImage);
        } else {
            Picasso.with(context).cancelRequest(holder.productImage);
            holder.productImage.setImageDrawable(null);
        }

        holder.productSize.setText(mProduct.getWeightVolume());


        // A free product shows the upper-cased free label both after the quantity and as the
        // price, in place of any amount.
        if (mProduct.getPrice().getPricingFree()) {
            //free product
            holder.productQty.setText(context.getString(R.string.cart_list_product_quantity,
                    String.valueOf(mProduct.getQuantity()), context.getString(R.string.free_label).toUpperCase()));
            holder.productPrice.setText(context.getString(R.string.free_label).toUpperCase());
        } else {
            // For a priced product, the quantity line pairs the count with the final price, and
            // the price view shows the subtotal.
            holder.productQty.setText(context.getString(R.string.cart_list_product_quantity,
                    String.valueOf(mProduct.getQuantity()), finalPrice.getFormattedValue()));
            holder.productPrice.setText(mProduct.getSubTotal().getFormattedValue());
        }
    }


    private void showProductName(Product product, ReviewMultiProductItemVh holder) {
        // The sold-by span is built before the store-name check and is discarded when the name is
        // empty.
        SpannableString spannableString = makeSoldByString(holder.itemView.getContext(), product);

        if (!StringUtils.isEmptyString(product.getStore().getName())) {
            // concat keeps the span's styling, and SPANNABLE lets the TextView hold it. The
            // sold-by line sits above the title.
            holder.productName.setText(concat(spannableString, "\n", product.getTitle()), SPANNABLE);
        } else {
            holder.productName.setText(product.getTitle());
        }
    }

    private SpannableString makeSoldByString(Context context, Product product) {
        // The value is a dimension resource id, not a pixel size. Tablets get the default text
        // size and other devices the smaller one.
        int fontSize = AppUtils.getInstance(context).isTablet() ? R.dimen.text_size_default :
                R.dimen.text_size_smaller;
        int textColor = ContextCompat.getColor(context, R.color.gray666);

        // The label and the store name are joined with a space and styled as one span in the gray
        // colour.
        return StringUtils.coloredString(context.getString(R.string.sold_by)
                + " " + product.getStore().getName(), fontSize, textColor, context);
    }


    @NonNull
    @Override
    public ReviewMultiProductItemVh createViewHolder(@NonNull View view) {
        return new ReviewMultiProductItemVh(view);
    }

    @Override
    public int getLayout() {
        return R.layout.item_layout_cart_review_multi_product;
    }

    /**
     * ButterKnife.bind fills these fields through the matching binding class, so each id must
     * exist in the product row layout.
     */
    static class ReviewMultiProductItemVh extends ViewHolder {

        @BindView(R.id.product_image) ImageView productImage;
        @BindView(R.id.product_name) TextView productName;
        @BindView(R.id.product_size) TextView productSize;
        @BindView(R.id.product_qty) TextView productQty;
        @BindView(R.id.product_price) TextView productPrice;

        ReviewMultiProductItemVh(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
