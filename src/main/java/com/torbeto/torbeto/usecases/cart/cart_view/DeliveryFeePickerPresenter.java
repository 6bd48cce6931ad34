/*
 * Decides whether the cart offers a choice between the liveup and standard delivery options, and
 * builds the DeliveryFeePickerUiModel that describes that choice. The public createUiModel returns
 * one shared hidden model when the cart, its delivery fees or the liveup fee is null, or when
 * shouldShowPicker rejects the cart. Otherwise it passes the member-benefit strings and the
 * standard fee response to the private overload, which picks the subtitle and pricing modes and
 * their values. The class holds no state other than that shared hidden model.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.CartCollectionItems;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.network.model.DeliveryFeeResponse;
import com.torbeto.torbeto.network.model.DeliveryFeesResponse;
import com.torbeto.torbeto.usecases.cart.cart_view.DeliveryFeePickerUiModel.LiveupOptionSubtitle;
import com.torbeto.torbeto.usecases.cart.cart_view.DeliveryFeePickerUiModel.StandardOptionPricing;
import com.torbeto.torbeto.usecases.cart.cart_view.DeliveryFeePickerUiModel.StandardOptionSubtitle;
import com.torbeto.torbeto.utils.StringUtils;

final class DeliveryFeePickerPresenter {

  /**
   * The private constructor keeps this a holder of static methods with no instances.
   */
  private DeliveryFeePickerPresenter() {
  }

  /**
   * One hidden model (showPicker false, all modes SHOW_NONE) is returned to every caller; sharing
   * it works because all of its fields are final.
   */
  private static final DeliveryFeePickerUiModel NO_SHOW_UI_MODEL = new DeliveryFeePickerUiModel();

  static DeliveryFeePickerUiModel createUiModel(@Nullable CartCollectionItems cartCollectionItems) {

    // Each lookup runs only if the previous step was non-null, but getTotalPrice() itself is
    // dereferenced without a check.
    DeliveryFeesResponse deliveryFeesResponse = cartCollectionItems == null ? null : cartCollectionItems.getTotalPrice().getDeliveryFees();
    DeliveryFeeResponse liveupDeliveryFeeResponse = deliveryFeesResponse == null ? null : deliveryFeesResponse.getLiveup();
    if (cartCollectionItems == null || deliveryFeesResponse == null || liveupDeliveryFeeResponse == null) {
      return NO_SHOW_UI_MODEL;
    }

    boolean shouldShowPicker = shouldShowPicker(cartCollectionItems);
    if (!shouldShowPicker) {
      return NO_SHOW_UI_MODEL;
    }

    return DeliveryFeePickerPresenter.createUiModel(
        cartCollectionItems.getMemberBenefits().getSignUpDiscountDescription(),
        cartCollectionItems.getMemberBenefits().getPercentageWithoutCap(),
        deliveryFeesResponse.getNormal()
    );
  }

  private static boolean shouldShowPicker(CartCollectionItems cartCollectionItems) {
    // This repeats the null checks from the caller, so with incomplete data it returns false
    // instead of throwing.
    DeliveryFeesResponse deliveryFeesResponse = cartCollectionItems == null ? null : cartCollectionItems.getTotalPrice().getDeliveryFees();
    DeliveryFeeResponse liveupDeliveryFeeResponse = deliveryFeesResponse == null ? null : deliveryFeesResponse.getLiveup();
    if (!(cartCollectionItems != null && deliveryFeesResponse != null && liveupDeliveryFeeResponse != null)) {
      return false;
    }

    // If the liveup delivery fee already applies, no picker is offered.
    if (deliveryFeesResponse.isApplicableDeliveryFeeLiveUp()) {
      return false;
    }

    Money subTotal = cartCollectionItems.getTotalPrice().getSubTotal();
    Money liveupMinOrder = liveupDeliveryFeeResponse.getMinimumOrderValueForFreeDeliveryMoney().toLegacy();
    // The picker shows only when the liveup free-delivery minimum is zero or more and not above
    // the subtotal. For example, a minimum of 30 with a subtotal of 25 hides it, a subtotal of
    // exactly 30 shows it, and a negative minimum hides it.
    return !liveupMinOrder.isNegative() && !liveupMinOrder.isGreaterThan(subTotal);
  }

  private static DeliveryFeePickerUiModel createUiModel(
      @Nullable String liveupSignupDiscount,
      @Nullable String liveupBenefitPercent,
      @NonNull DeliveryFeeResponse standardResponse
  ) {
    LiveupOptionSubtitle liveupOptionSubtitle;
    // Both strings non-empty gives both parts, and a benefit percent alone gives that part. A
    // signup discount without a benefit percent gives SHOW_NONE; for example, "10%" with an empty
    // percent gives SHOW_NONE.
    if (!StringUtils.isEmptyString(liveupSignupDiscount)
        && !StringUtils.isEmptyString(liveupBenefitPercent)) {
      liveupOptionSubtitle = LiveupOptionSubtitle.SHOW_SIGNUP_DISCOUNT_AND_BENEFIT_PERCENT;
    } else if (!StringUtils.isEmptyString(liveupBenefitPercent)) {
      liveupOptionSubtitle = LiveupOptionSubtitle.SHOW_BENEFIT_PERCENT;
    } else {
      liveupOptionSubtitle = LiveupOptionSubtitle.SHOW_NONE;
    }

    Money standardMinimumOrderValue = standardResponse.getMinimumOrderValueForFreeDeliveryMoney().toLegacy();
    Money standardScratchOffValue = standardResponse.getSubTotalMoney().toLegacy();
    Money standardActualValue = standardResponse.getTotalMoney().toLegacy();
    StandardOptionSubtitle standardOptionSubtitle;

    // A zero or negative minimum, or a NewCustomer discount type, drops the minimum-order
    // subtitle.
    if (standardMinimumOrderValue.isPositive()
        && !DeliveryFeeResponse.DiscountDescription.NewCustomer.equals(standardResponse.getDiscountDescriptionType())) {
      standardOptionSubtitle = StandardOptionSubtitle.SHOW_MINIMUM_ORDER_VALUE;
    } else {
      standardOptionSubtitle = StandardOptionSubtitle.SHOW_NONE;
    }

    StandardOptionPricing standardOptionPricing;
    // The scratch-off price appears only when the standard subtotal and total differ. For example,
    // a subtotal of 5.00 and a total of 0.00 show both, while equal values show only the actual
    // price.
    if (!standardScratchOffValue.equals(standardActualValue)) {
      standardOptionPricing = StandardOptionPricing.SHOW_SCRATCH_OFF_AND_ACTUAL;
    } else {
      standardOptionPricing = StandardOptionPricing.SHOW_ACTUAL;
    }

    // The model constructor validates these values. For example, a valueless or negative standard
    // total throws IllegalArgumentException here, because pricing is always SHOW_ACTUAL or
    // SHOW_SCRATCH_OFF_AND_ACTUAL.
    return new DeliveryFeePickerUiModel(true, liveupOptionSubtitle, standardOptionSubtitle, standardOptionPricing,
        liveupSignupDiscount, liveupBenefitPercent,
        standardMinimumOrderValue, standardScratchOffValue, standardActualValue);
  }
}
