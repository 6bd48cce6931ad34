/*
 * Groups the review header and three detail rows (delivery address, delivery time and payment)
 * into one Groupie section, and routes taps on those rows back to the review click listener. Row
 * text is computed once in the constructor from the checkout review, so a changed review needs a
 * new section. The section passes itself to each row as the click listener, and onItemClick tells
 * the rows apart by the item ids defined in the adapter.
 */
package com.torbeto.torbeto.usecases.checkout.review;

import static android.text.format.DateFormat.format;
import static com.torbeto.torbeto.usecases.checkout.review.CheckoutReviewAdapter.ADDRESS_ITEM_ID;
import static com.torbeto.torbeto.usecases.checkout.review.CheckoutReviewAdapter.DELIVERY_TIME_ITEM_ID;
import static com.torbeto.torbeto.usecases.checkout.review.CheckoutReviewAdapter.PAYMENT_ITEM_ID;
import static com.torbeto.torbeto.utils.StringUtils.getDate;
import static java.util.concurrent.TimeUnit.HOURS;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.CheckoutReview;
import com.torbeto.torbeto.models.Delivery;
import com.torbeto.torbeto.usecases.checkout.payment.CardHelper;
import com.torbeto.torbeto.utils.OrderInfoFormatter;
import com.torbeto.torbeto.utils.StringUtils;
import com.xwray.groupie.Item;
import com.xwray.groupie.OnItemClickListener;
import com.xwray.groupie.Section;

import java.util.Date;

class ReviewDetailsSection extends Section implements OnItemClickListener {

    private static final int HOUR_DAY = 12;

    private final CheckoutReviewClickListener mListener;

    ReviewDetailsSection(@NonNull Context context,
                         @NonNull CheckoutReview review,
                         @Nullable String newCardNumber,
                         @NonNull CheckoutReviewClickListener listener) {
        mListener = listener;

        // The add calls at the end put the header first and then the rows, which fixes their order
        // on screen.
        ReviewHeaderItem headerItem = new ReviewHeaderItem(context.getString(R.string.cart_step_five_header));
        ReviewDetailItem shippingAddressItem = new ReviewDetailItem(
                ADDRESS_ITEM_ID,
                context.getString(R.string.review_order_delivered_to),
                getFormattedDeliveryAddress(context, review),
                ContextCompat.getColor(context, R.color.cartDeliverySelectedItemIndicator),
                true,
                this
        );
        ReviewDetailItem deliveryTimingItem = new ReviewDetailItem(
                DELIVERY_TIME_ITEM_ID,
                context.getString(R.string.review_will_arrive_on),
                getFormattedDeliveryTime(context, review),
                ContextCompat.getColor(context, R.color.cartTimingSelectedItemIndicator),
                true,
                this
        );
        // The fifth argument is true for the address and time rows. For the payment row it is
        // false only when the payment category is credits.
        ReviewDetailItem paymentItem = new ReviewDetailItem(
                PAYMENT_ITEM_ID,
                context.getString(R.string.review_paying_by),
                getPaymentMethod(review, newCardNumber),
                ContextCompat.getColor(context, R.color.blueOne),
                !review.getPaymentCategory().isCredits(),
                this
        );

        add(headerItem);
        add(shippingAddressItem);
        add(deliveryTimingItem);
        add(paymentItem);
    }

    private String getFormattedDeliveryAddress(@NonNull Context context,
                                               @NonNull CheckoutReview review) {
        return OrderInfoFormatter.getFormattedDeliveryAddress(context, review.getShippingAddress());
    }

    /**
     * Returns null when no slot is selected or its slot value does not parse to a date. Otherwise
     * it returns the date followed by the start-to-end hour range, filled into a localized
     * template.
     */
    private String getFormattedDeliveryTime(@NonNull Context context,
                                            @NonNull CheckoutReview checkoutReview) {
        final Delivery deliverySlot = checkoutReview.getSelectedSlot();
        if (deliverySlot != null) {
            final Date deliveryDate = getDate(deliverySlot.getSlot());
            if (deliveryDate != null) {
                final String startHour = StringUtils.convertHourToString(
                        context,
                        deliverySlot.getStartHourId(),
                        false);

                // The end hour is the slot's hour id plus its duration in whole hours, and integer
                // division drops any remainder. For example, hour id 9 with a 90-minute duration
                // gives 9 + 90 / 60 = 9 + 1 = 10.
                final String endHour = StringUtils.convertHourToString(
                        context,
                        deliverySlot.getHourId() + (deliverySlot.getDuration() / (int) HOURS.toMinutes(1L)),
                        true);

                // Builds the day name, the day of month with a fixed "th" suffix, the short month
                // name and the four-digit year, joined with spaces. A comma and the hour range
                // follow.
                return format("EEEE", deliveryDate) + " "
                        + format("d", deliveryDate) + "th "
                        + format("MMM", deliveryDate) + " "
                        + format("yyyy", deliveryDate) + ", "
                        + String.format(context.getString(R.string.review_delivery_date), startHour, endHour);
            }
        }
        return null;
    }

    /**
     * A new card's number comes from the caller and is masked here, while a saved card uses the
     * number already on the review. The payment category then turns that number into the display
     * text.
     */
    private String getPaymentMethod(@NonNull CheckoutReview checkoutReview, @Nullable String newCardNumber) {
        String cardNumber;

        if (checkoutReview.isNewCard()) {
            cardNumber = CardHelper.getMaskedCardNumber(newCardNumber);
        } else {
            cardNumber = checkoutReview.getCardNumber();
        }

        return checkoutReview.getPaymentCategory().asUserString(cardNumber);
    }

    /**
     * Dispatches by item id rather than by item identity, so a tap on any item with another id is
     * ignored.
     */
    @Override
    public void onItemClick(@NonNull Item item, @NonNull View view) {
        if (item.getId() == ADDRESS_ITEM_ID) {
            mListener.onAddressEditClick();
        } else if (item.getId() == DELIVERY_TIME_ITEM_ID) {
            mListener.onDeliveryTimeEditClick();
        } else if (item.getId() == PAYMENT_ITEM_ID) {
            mListener.onPaymentEditClick();
        }
    }
}
