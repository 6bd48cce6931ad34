/*
 * Renders one saved-card row: the card number text, a brand icon tinted by selection, and a
 * discount label. bind sets the row's activated state, picks the icon from the card type, and
 * shows the label only when the discount amount is above zero. The label text is built and set
 * even when the label is hidden.
 */
package com.torbeto.torbeto.usecases.checkout.payment.list_payments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.CreditCard;
import com.torbeto.torbeto.utils.Constants;

final class CreditCardViewHolder {
    private final TextView cardNumber;
    private final ImageView paymentType;
    private final TextView discount;

    private final View itemView;

    public CreditCardViewHolder(View itemView) {
        this.itemView = itemView;
        cardNumber = (TextView) itemView.findViewById(R.id.cardNumber);
        paymentType = (ImageView) itemView.findViewById(R.id.paymentType);
        discount = (TextView) itemView.findViewById(R.id.ccDiscount);
    }

    public void bind(CreditCard creditCard, boolean isSelected) {
        Context context = itemView.getContext();
        cardNumber.setText(creditCard.getCardNumber());
        itemView.setActivated(isSelected);
        setPaymentTypeIcon(creditCard, isSelected);

        // A zero or negative amount hides the label with GONE, so it takes up no space.
        final boolean hasPromo = creditCard.getDiscountAmount().getDoubleValue() > 0;
        discount.setVisibility(hasPromo ? View.VISIBLE : View.GONE);

        String promoText = getDiscountText(creditCard, context);

        discount.setText(promoText);
    }

    /**
     * An unknown card type clears the icon, so a reused row does not keep the previous card's
     * brand. SRC_IN tints the icon's own pixels: white when selected, gray666 otherwise.
     */
    private void setPaymentTypeIcon(CreditCard creditCard, boolean isSelected) {
        final int cardType = creditCard.getCardType();

        // 1 = Visa, 2 = Mastercard, 3 = Amex
        switch (cardType) {
            case Constants.CARD_TYPE_ID_VISA:
                paymentType.setImageResource(R.drawable.ic_payment_visa);
                break;
            case Constants.CARD_TYPE_ID_MASTERCARD:
                paymentType.setImageResource(R.drawable.ic_payment_mastercard);
                break;
            case Constants.CARD_TYPE_ID_AMEX:
                paymentType.setImageResource(R.drawable.ic_payment_amex);
                break;
            default:
                paymentType.setImageDrawable(null);
        }

        final int unselectedColor = ContextCompat.getColor(itemView.getContext(), R.color.gray666);
        final int selectedColor = ContextCompat.getColor(itemView.getContext(), android.R.color.white);

        if(isSelected) {
            paymentType.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        } else {
            paymentType.setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * For discount type 1 the amount is cut to an int before formatting, so 12.5 becomes 12 in the
     * percent string. Any other type uses the formatted money value when hasValue is true, and an
     * empty string otherwise.
     */
    private String getDiscountText(CreditCard creditCard, Context context) {
        String promoText;
        // Discount type 1 is a percentage discount
        if(creditCard.getDiscountType() == 1) {
            int discountAmount = (int) creditCard.getDiscountAmount().getDoubleValue();
            promoText = String.format(context.getString(R.string.cc_discount_percent),
                    discountAmount);
        } else {
            promoText = creditCard.getDiscountAmount().hasValue() ?
                    String.format(context.getString(R.string.cc_discount_dollar),creditCard.getDiscountAmount().getFormattedValue()) : "";
        }
        return promoText;
    }
}
