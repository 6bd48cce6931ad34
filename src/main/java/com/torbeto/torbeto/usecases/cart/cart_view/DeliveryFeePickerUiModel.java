/*
 * Holds the state of the delivery-fee picker: whether it shows, which subtitle appears under each
 * option, how the standard price appears, and the values those modes display. The full constructor
 * stores every field and then throws IllegalArgumentException if a chosen mode lacks a value it
 * needs. The no-argument constructor yields the hidden state, with every mode SHOW_NONE and every
 * value null. Only the mode fields decide which values must be present; a value passed alongside a
 * SHOW_NONE mode is stored but not required.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.Money;

public class DeliveryFeePickerUiModel {

  enum LiveupOptionSubtitle {
    /**
     * Show liveupSignupDiscount and liveupBenefitPercent
     */
    SHOW_SIGNUP_DISCOUNT_AND_BENEFIT_PERCENT,

    /**
     * Show liveupBenefitPercent
     */
    SHOW_BENEFIT_PERCENT,

    /**
     * Don't show a subtitle
     */
    SHOW_NONE,

  }

  enum StandardOptionSubtitle {
    /**
     * Show standardMinimumOrderValue
     */
    SHOW_MINIMUM_ORDER_VALUE,

    /**
     * Don't show a subtitle
     */
    SHOW_NONE,

  }

  enum StandardOptionPricing {
    /**
     * Show standardScratchOffValue and standardActualValue
     */
    SHOW_SCRATCH_OFF_AND_ACTUAL,

    /**
     * Show standardActualValue
     */
    SHOW_ACTUAL,

    /**
     * Don't show pricing
     */
    SHOW_NONE,
  }


  /**
   * true if should show the liveup/standard options
   */
  final boolean showPicker;

  /**
   * show a subtitle under liveup option
   */
  final LiveupOptionSubtitle liveupOptionSubtitle;

  /**
   * show a subtitle under standard option
   */
  final StandardOptionSubtitle standardOptionSubtitle;

  /**
   * show pricing for standard option
   */
  final StandardOptionPricing standardOptionPricing;

  /**
   * value for liveup signup discount.
   */
  @Nullable final String liveupSignupDiscount;

  /**
   * value for liveup benefit percent.
   */
  @Nullable final String liveupBenefitPercent;

  /**
   * value for standard min order value.
   */
  @Nullable final Money standardMinimumOrderValue;

  /**
   * value for scratch off in pricing.
   */
  @Nullable final Money standardScratchOffValue;
  /**
   * value for actual pricing.
   */
  @Nullable final Money standardActualValue;

  /**
   * Fields are assigned before validation, but if a check fails the constructor throws, so no
   * object ever escapes with an invalid combination.
   */
  public DeliveryFeePickerUiModel(boolean showPicker,
                                  @NonNull LiveupOptionSubtitle liveupOptionSubtitle,
                                  @NonNull StandardOptionSubtitle standardOptionSubtitle,
                                  @NonNull StandardOptionPricing standardOptionPricing,
                                  String liveupSignupDiscount,
                                  String liveupBenefitPercent,
                                  Money standardMinimumOrderValue,
                                  Money standardScratchOffValue,
                                  Money standardActualValue) {
    this.showPicker = showPicker;
    this.liveupOptionSubtitle = liveupOptionSubtitle;
    this.standardOptionSubtitle = standardOptionSubtitle;
    this.standardOptionPricing = standardOptionPricing;
    this.liveupSignupDiscount = liveupSignupDiscount;
    this.liveupBenefitPercent = liveupBenefitPercent;
    this.standardMinimumOrderValue = standardMinimumOrderValue;
    this.standardScratchOffValue = standardScratchOffValue;
    this.standardActualValue = standardActualValue;

    // Checks run in order: the liveup subtitle, then the standard subtitle, then the pricing. The
    // exception carries no message, so it does not say which check failed.
    if (!isLiveupSubtitleParamValid(liveupOptionSubtitle, liveupSignupDiscount, liveupBenefitPercent)) {
      throw new IllegalArgumentException();
    }
    if (!isStandardSubtitleParamValid(standardOptionSubtitle, standardMinimumOrderValue)) {
      throw new IllegalArgumentException();
    }
    if (!isStandardPricingParamValid(standardOptionPricing, standardScratchOffValue, standardActualValue)) {
      throw new IllegalArgumentException();
    }
  }

  /**
   * default constructor
   */
  public DeliveryFeePickerUiModel() {
    // The hidden state skips validation; with every mode SHOW_NONE, the null values would pass it
    // anyway.
    this.showPicker = false;
    this.liveupOptionSubtitle = LiveupOptionSubtitle.SHOW_NONE;
    this.standardOptionSubtitle = StandardOptionSubtitle.SHOW_NONE;
    this.standardOptionPricing = StandardOptionPricing.SHOW_NONE;
    this.liveupSignupDiscount = null;
    this.liveupBenefitPercent = null;
    this.standardMinimumOrderValue = null;
    this.standardScratchOffValue = null;
    this.standardActualValue = null;
  }

  /**
   * A value counts as defined when it is non-null, hasValue() is true and it is not negative, so
   * zero passes. SHOW_SCRATCH_OFF_AND_ACTUAL needs both values, SHOW_ACTUAL needs only the actual
   * value, and SHOW_NONE needs nothing. For example, SHOW_ACTUAL with an actual value of -1
   * returns false and the constructor throws.
   */
  private boolean isStandardPricingParamValid(
      @NonNull StandardOptionPricing standardOptionPricing,
      Money standardScratchOffValue,
      Money standardActualValue
  ) {
    boolean isScratchOffDefined = standardScratchOffValue != null && standardScratchOffValue.hasValue()
        && !standardScratchOffValue.isNegative();
    boolean isActualDefined = standardActualValue != null && standardActualValue.hasValue()
        && !standardActualValue.isNegative();
    return !(standardOptionPricing == StandardOptionPricing.SHOW_SCRATCH_OFF_AND_ACTUAL
        && (!isScratchOffDefined || !isActualDefined))
        && !(standardOptionPricing == StandardOptionPricing.SHOW_ACTUAL
        && !isActualDefined);
  }

  /**
   * SHOW_MINIMUM_ORDER_VALUE needs a non-null, valued, non-negative minimum. Zero passes here even
   * though the presenter chooses this mode only for positive minimums.
   */
  private boolean isStandardSubtitleParamValid(
      @NonNull StandardOptionSubtitle standardOptionSubtitle,
      Money standardMinimumOrderValue
  ) {
    return !(standardOptionSubtitle == StandardOptionSubtitle.SHOW_MINIMUM_ORDER_VALUE
        && (standardMinimumOrderValue == null || !standardMinimumOrderValue.hasValue() || standardMinimumOrderValue.isNegative()));
  }

  /**
   * Only nullness is checked, so empty strings pass here; the presenter tests for emptiness itself
   * before choosing a mode. For example, SHOW_BENEFIT_PERCENT with a null signup discount and a
   * benefit of "5" is valid.
   */
  private boolean isLiveupSubtitleParamValid(
      @NonNull LiveupOptionSubtitle liveupOptionSubtitle,
      String liveupSignupDiscount,
      String liveupBenefitPercent
  ) {
    return !(liveupOptionSubtitle == LiveupOptionSubtitle.SHOW_SIGNUP_DISCOUNT_AND_BENEFIT_PERCENT
        && (liveupSignupDiscount == null || liveupBenefitPercent == null))
        && !(liveupOptionSubtitle == LiveupOptionSubtitle.SHOW_BENEFIT_PERCENT
        && liveupBenefitPercent == null);
  }
}
