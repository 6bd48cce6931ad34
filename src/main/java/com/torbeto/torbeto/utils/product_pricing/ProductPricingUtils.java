/*
 * Picks which promotional price applies to a product and derives the final price and savings text,
 * with parallel overloads for the Price model and the PricingResponse network model. The public
 * methods call the private getAppliedDiscount, which takes the membership (or Liveup) discount
 * only when it exists and is marked applicable, otherwise the normal (or promo) discount.
 * getFinalPrice then treats a zero promo value as no promotion and falls back to the base price.
 */
package com.torbeto.torbeto.utils.product_pricing;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.models.MoneySg;
import com.torbeto.torbeto.models.Price;
import com.torbeto.torbeto.models.ProductPriceDiscount;
import com.torbeto.torbeto.network.model.DiscountResponse;
import com.torbeto.torbeto.network.model.PricingResponse;

public final class ProductPricingUtils {

    private ProductPricingUtils() {
    }

    /**
     * With no applied discount the price's own promo price is used; e.g. a price that has only a
     * membership discount but whose applicable type is not MEMBERSHIP ends up here.
     */
    public static Money getPromoPrice(Price price) {
        ProductPriceDiscount appliedDiscount = getAppliedDiscount(price);
        if (appliedDiscount != null) {
            return appliedDiscount.getPromoPrice();
        }
        return price.getPromoPrice();
    }

    @Nullable
    public static MoneySg getPromoPrice(PricingResponse pricingResponse) {
        DiscountResponse appliedDiscount = getAppliedDiscount(pricingResponse);
        if (appliedDiscount != null) {
            return appliedDiscount.getPromoPrice();
        }
        return pricingResponse.getPromoPrice();
    }

    @Nullable
    private static ProductPriceDiscount getAppliedDiscount(Price price) {
        ProductPriceDiscount membershipDiscount = price.getMembershipDiscount();
        boolean shouldMemberDiscountBeUsed = (membershipDiscount != null)
                && (price.getApplicableDiscountType() == Price.ApplicableDiscountType.MEMBERSHIP);
        if (shouldMemberDiscountBeUsed) {
            return membershipDiscount;
        }

        ProductPriceDiscount normalDiscount = price.getNormalDiscount();
        if (normalDiscount != null) {
            return normalDiscount;
        }

        return null;
    }

    @Nullable
    private static DiscountResponse getAppliedDiscount(PricingResponse pricingResponse) {
        // A missing discounts object means no discount, so getPromoPrice falls back to the
        // response's own promo price.
        if (pricingResponse.getDiscounts() == null) {
            return null;
        }
        DiscountResponse liveup = pricingResponse.getDiscounts().getLiveup();
        boolean shouldLiveupDiscountBeUsed = (liveup != null)
                && (pricingResponse.getApplicableDiscount() == PricingResponse.ApplicableDiscountType.Liveup);

        if (shouldLiveupDiscountBeUsed) {
            return liveup;
        }

        DiscountResponse promo = pricingResponse.getDiscounts().getPromo();
        if (promo != null) {
            return promo;
        }

        return null;
    }

    /**
     * A zero promo value means no promotion, so the base price is returned; any nonzero value,
     * e.g. 8.50 against a price of 10.00, is returned as the final price.
     */
    public static Money getFinalPrice(Price price) {
        Money promoPrice = getPromoPrice(price);
        if (promoPrice.getDoubleValue() == 0) {
            return price.getPrice();
        }
        return promoPrice;
    }

    @Nullable
    public static MoneySg getFinalPrice(PricingResponse pricingResponse) {
        MoneySg promoPrice = getPromoPrice(pricingResponse);
        // Here a missing promo price is handled the same way as a zero one.
        if (promoPrice == null || promoPrice.getDoubleValue() == 0) {
            return pricingResponse.getPrice();
        }
        return promoPrice;
    }

    public static Money getOriginalPrice(Price price) {
        return price.getPrice();
    }

    /**
     * Savings text comes only from an applied discount; with none, an empty string is returned.
     */
    public static String getSavings(Price price) {
        ProductPriceDiscount appliedDiscount = getAppliedDiscount(price);
        if (appliedDiscount != null) {
            return appliedDiscount.getSavingsText();
        }
        return "";
    }
}
