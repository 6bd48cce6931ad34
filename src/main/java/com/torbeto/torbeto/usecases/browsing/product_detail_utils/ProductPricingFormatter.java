/*
 * Turns a Price into styled text. With no promo price it shows the regular price alone in gray;
 * otherwise it shows the promo price in the baseOne color, a space, then the struck-through
 * regular price in a lighter gray at the smallest text size. Colors resolve through the stored
 * Context, which must stay usable while the formatter is in use.
 */
package com.torbeto.torbeto.usecases.browsing.product_detail_utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.models.Price;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.torbeto.utils.product_pricing.ProductPricingUtils;

public class ProductPricingFormatter {
    private Context mContext;

    public ProductPricingFormatter(Context context) {
        this.mContext = context;
    }

    public SpannableString getPriceString(Price price) {
        String regularPrice = price.getPrice().getFormattedValue();
        String promoPrice = getPromoPrice(price);

        // An empty promo string means ProductPricingUtils returned a zero amount, e.g. 0.0
        // produces the plain regular price.
        if (TextUtils.isEmpty(promoPrice)) {
            return StringUtils.coloredString(price.getPrice().getFormattedValue(), getColor(R.color.gray333));
        } else {
            return getPriceString(regularPrice, promoPrice);
        }
    }

    public SpannableString getPriceString(String regularPrice, String promoPrice) {
        SpannableString strikeThroughRegularPrice = StringUtils.strikeThrough(regularPrice, getColor(R.color.gray999), R.dimen.text_size_smallest, mContext);
        SpannableString formattedPromoPrice = StringUtils.coloredString(promoPrice, getColor(R.color.baseOne));

        // Promo comes first, then regular; e.g. promo $8 and regular $10 give "$8 $10" with only
        // $10 struck through.
        CharSequence finalText = TextUtils.concat(formattedPromoPrice, " ", strikeThroughRegularPrice);
        return new SpannableString(finalText);
    }

    private String getPromoPrice(Price price) {
        Money promoPrice = ProductPricingUtils.getPromoPrice(price);
        // Zero is the only no-promo marker: any nonzero amount, even a negative one, is shown.
        return promoPrice.getDoubleValue() != 0 ? promoPrice.getFormattedValue() : "";
    }

    private int getColor(int colorId) {
        return ContextCompat.getColor(mContext, colorId);
    }
}
