/*
 * Decides what the membership callout shows: an action button, a message, how the discount is
 * presented, and the discount text. It derives these from two session flags and three network
 * responses. newInstance takes the member path only when the user is logged in, the delivery fee
 * is flagged applicable for LiveUp and all three responses are present. Every other case takes the
 * non-member path, including a logged-in user with a missing response. The defaults describe a
 * hidden callout with no button and no text.
 */
package com.torbeto.torbeto.usecases.membership

import com.torbeto.torbeto.R
import com.torbeto.torbeto.network.model.BenefitsResponse
import com.torbeto.torbeto.network.model.DeliveryFeesResponse
import com.torbeto.torbeto.network.model.SubscriptionInfoResponse
import kotlin.jvm.JvmStatic

data class MembershipCalloutViewUiModel(
    val button: Button = Button.NONE,
    val text: Text = Text.NONE,
    val discount: DisplayDiscount = DisplayDiscount.PERCENTAGE,
    val discountText: String = ""
) {
    /**
     * Each constant carries the string resource for the action label; NONE still maps to a real
     * resource, and the view hides the label for it.
     */
    enum class Button(val resourceId: Int) {
        NONE(R.string.none),
        FREE_TRIAL(R.string.liveup_callout_action_text_trial_available),
        RENEW(R.string.liveup_callout_action_text_renew),
        JOIN(R.string.liveup_callout_action_text_trial_not_available)
    }

    /**
     * Each constant carries a format resource that the view fills with a color and discountText;
     * NONE makes the view hide itself.
     */
    enum class Text(val resourceId: Int) {
        NONE(R.string.none),
        // LiveUp
        MEMBER_FREE_DELIVERY_PARTIAL_EARNED_CREDITS(R.string.liveup_callout_message_member_partial_credits_earned_free_delivery),
        MEMBER_FREE_DELIVERY_NO_EARNED_CREDITS(R.string.liveup_callout_message_member_no_credits_earned_free_delivery),
        MEMBER_FULL_EARNED_CREDITS(R.string.liveup_callout_message_member),
        MEMBER_PARTIAL_EARNED_CREDITS(R.string.liveup_callout_message_member_partial_credits_earned),
        // Non Liveup
        NON_MEMBER_FREE_DELIVERY_EARNED_CREDITS(R.string.liveup_callout_message_non_member),
        NON_MEMBER_SIGNUP_DISCOUNT(R.string.liveup_callout_message_non_member_signup_discount),
        // Last Chance
        NON_MEMBER_SIGNUP_DISCOUNT_LAST_CHANCE(R.string.liveup_callout_message_non_member_signup_discount_last_chance),
        NON_MEMBER_EARNED_CREDITS_LAST_CHANCE(R.string.liveup_callout_message_non_member_last_chance)
    }

    /**
     * Records which benefits field supplied discountText.
     */
    enum class DisplayDiscount {
        PERCENTAGE,
        PERCENTAGE_WITHOUT_CAP,
        AMOUNT,
        AMOUNT_WITHOUT_CAP,
        SIGNUP_DISCOUNT
    }

    companion object {
        @JvmStatic fun newInstance(isLoggedIn: Boolean, isLastChance: Boolean, subscriptionInfo: SubscriptionInfoResponse?,
                                   benefits: BenefitsResponse?, deliveryFees: DeliveryFeesResponse?): MembershipCalloutViewUiModel {
            // A missing delivery-fee response or a null flag counts as not applicable.
            val isApplicableForLiveupBenefits: Boolean = deliveryFees?.isApplicableDeliveryFeeLiveUp ?: false

            return when {
                // For logged in and with applicable delivery fee for liveup [isApplicableForLiveupBenefits]
                isLoggedIn && isApplicableForLiveupBenefits && deliveryFees != null && benefits != null && subscriptionInfo != null ->
                    newLiveUpInstance(subscriptionInfo, benefits, deliveryFees)
                // For anonymous users or logged in but non-liveup customer scenarios
                else -> newNonLiveUpInstance(isLastChance, subscriptionInfo, benefits)
            }
        }

        private fun newLiveUpInstance(subscriptionInfo: SubscriptionInfoResponse, benefits: BenefitsResponse,
                                      deliveryFees: DeliveryFeesResponse): MembershipCalloutViewUiModel {
            // RENEW appears only when the status exists and canReactivate returns true; a null
            // status or false gives no button.
            val button: Button =
                when (subscriptionInfo.status?.canReactivate()) {
                    true -> Button.RENEW
                    else -> Button.NONE
                }

            val isCreditEarnedResponseZero = benefits.creditsEarned == BenefitsResponse.CreditsEarnedType.NONE
            val isPartialCreditEarnedResponse = benefits.creditsEarned == BenefitsResponse.CreditsEarnedType.PARTIAL
            val isFreeDeliveryApplicable = deliveryFees.applicableDeliveryFeeObject?.isFree ?: false

            // NONE credits without free delivery yields Text.NONE, which hides the callout. Any
            // creditsEarned value other than NONE or PARTIAL falls to MEMBER_FULL_EARNED_CREDITS.
            // For example, PARTIAL with a free fee gives
            // MEMBER_FREE_DELIVERY_PARTIAL_EARNED_CREDITS.
            val text: Text =
                when {
                    isCreditEarnedResponseZero && isFreeDeliveryApplicable -> Text.MEMBER_FREE_DELIVERY_NO_EARNED_CREDITS
                    isCreditEarnedResponseZero && !isFreeDeliveryApplicable -> Text.NONE
                    isPartialCreditEarnedResponse && isFreeDeliveryApplicable -> Text.MEMBER_FREE_DELIVERY_PARTIAL_EARNED_CREDITS
                    isPartialCreditEarnedResponse && !isFreeDeliveryApplicable -> Text.MEMBER_PARTIAL_EARNED_CREDITS
                    else -> Text.MEMBER_FULL_EARNED_CREDITS
                }

            val discount: DisplayDiscount
            val discountText: String

            // A null or false isDisplayPercentage takes the amount branch; a null percentage
            // leaves discountText empty.
            if(benefits.isDisplayPercentage==true) {
                discount = DisplayDiscount.PERCENTAGE
                discountText = benefits.percentage ?: ""
            } else {
                discount = DisplayDiscount.AMOUNT
                discountText = benefits.creditsMoney.formattedValue
            }

            return MembershipCalloutViewUiModel(button, text, discount, discountText)
        }

        private fun newNonLiveUpInstance(isLastChance: Boolean, subscriptionInfo: SubscriptionInfoResponse?,
                                         membershipBenefits: BenefitsResponse?): MembershipCalloutViewUiModel {
            // JOIN appears only when a subscription exists and its status allows resubscribing;
            // anonymous users and a null status get FREE_TRIAL.
            val button: Button =
                when {
                    subscriptionInfo != null && subscriptionInfo.status?.canResubscribe() == true -> Button.JOIN
                    else -> Button.FREE_TRIAL
                }

            // Null benefits, a null description and an empty one all count as no sign-up discount.
            val hasSignUpDiscount = membershipBenefits?.signUpDiscountDescription?.isNotEmpty() ?: false
            val discount: DisplayDiscount
            val discountText: String
            val text: Text

            when {
                // Without benefits the text is NONE, so the view hides the callout even though a
                // button was chosen.
                membershipBenefits == null -> {
                    discount = DisplayDiscount.AMOUNT
                    discountText = ""
                    text = Text.NONE
                }
                // A sign-up discount takes precedence over earned credits; isLastChance only
                // switches to the last-chance variant of the same message.
                hasSignUpDiscount -> {
                    discount = DisplayDiscount.SIGNUP_DISCOUNT
                    discountText = membershipBenefits.signUpDiscountDescription ?: ""
                    text = if (isLastChance) Text.NON_MEMBER_SIGNUP_DISCOUNT_LAST_CHANCE else Text.NON_MEMBER_SIGNUP_DISCOUNT
                }
                else -> {
                    text = if (isLastChance) Text.NON_MEMBER_EARNED_CREDITS_LAST_CHANCE else Text.NON_MEMBER_FREE_DELIVERY_EARNED_CREDITS

                    // Same percentage-or-amount split as the member path, but reading the
                    // WithoutCap fields.
                    if(membershipBenefits.isDisplayPercentage==true) {
                        discount = DisplayDiscount.PERCENTAGE_WITHOUT_CAP
                        discountText = membershipBenefits.percentageWithoutCap ?: ""
                    } else {
                        discount = DisplayDiscount.AMOUNT_WITHOUT_CAP
                        discountText = membershipBenefits.creditsWithoutCapMoney.formattedValue
                    }
                }
            }

            return MembershipCalloutViewUiModel(button, text, discount, discountText)
        }
    }
}
