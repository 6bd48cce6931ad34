/*
 * Picks the savings text for a Price from the discount that matches its applicable discount type.
 * It returns an empty string when there is no type, no matching discount, or a type this switch
 * does not handle.
 */
package com.torbeto.torbeto.usecases.browsing.product_detail_utils;

import com.torbeto.torbeto.models.Price;
import com.torbeto.torbeto.models.ProductPriceDiscount;

public class ProductPriceSavingsFormatter {

    public String getPriceSavingsText(Price price) {
        Price.ApplicableDiscountType applicableDiscountType = price.getApplicableDiscountType();
        if (applicableDiscountType == null) {
            return "";
        }
        boolean hasSavingsText;
        // A PROMO price with no normal discount does not fall back to the membership discount. The
        // break leads to the empty-string return, as does any unhandled type.
        switch (applicableDiscountType) {
            case PROMO:
                ProductPriceDiscount normalDiscount = price.getNormalDiscount();
                hasSavingsText = normalDiscount != null;
                if (hasSavingsText) {
                    return normalDiscount.getSavingsText();
                }
                break;
            case MEMBERSHIP:
                ProductPriceDiscount membershipDiscount = price.getMembershipDiscount();
                hasSavingsText = membershipDiscount != null;
                if (hasSavingsText) {
                    return membershipDiscount.getSavingsText();
                }
                break;
        }
        return "";
    }
}
