package com.torbeto.torbeto.usecases.checkout.payment.repay.data;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.usecases.commons.JacksonApiParser;
import com.torbeto.torbeto.utils.DateFormatter;

import java.io.IOException;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

/**
 * Parser for unpaid order info returned from payments/order_payment_info API
 *
 */
public class UnpaidOrderInfoParser {

    private DateFormatter mDateFormatter;
    private Locale mLocale;

    @Inject
    public UnpaidOrderInfoParser(DateFormatter dateFormatter, Locale locale) {
        this.mDateFormatter = dateFormatter;
        this.mLocale = locale;
    }

    /**
     * Parses payload from payments/order_payment_info api
     * payments/order_payment_info gives a list of unpaid orders
     * Only the first entry is used
     *
     * @param responseData response from payments/order_payment_info
     * @return unpaid order info
     */
    @Nullable
    public UnpaidOrderInfo parse(byte[] responseData) {

        try {
            OrderPaymentInfo orderPaymentInfo = JacksonApiParser.OBJECT_MAPPER.readValue(responseData, OrderPaymentInfo.class);

            // An empty list means no unpaid order, and null is returned. A JSON body without
            // order_payment_info leaves the list null, and this line then throws
            // NullPointerException, which the IOException catch does not handle.
            if (orderPaymentInfo.getOrderPaymentInfoList().size()==0)
                return null;

            // Only the first entry is used; any further unpaid orders are ignored.
            OrderPaymentInfoEntry latestOrder = orderPaymentInfo.getOrderPaymentInfoList().get(0);

            String paymentInfo = constructPaymentInfo(latestOrder);
            // Throws NullPointerException if payment is missing; only IOException is caught here.
            DateTime dueBy = mDateFormatter.getISO8601Date(latestOrder.getPayment().getDueBy());
            String repayMessage = latestOrder.getRepayMessage();
            // Grand total with the injected locale, for example 12.5 gives a Money of 12.5 in that
            // locale.
            Money total = new Money(latestOrder.getOrder().getTotal().getGrandTotal(), mLocale);
            long orderId = latestOrder.getOrder().getId();
            String publicOrderId = latestOrder.getOrder().getPublicId();

            return new UnpaidOrderInfo(paymentInfo, total, dueBy, repayMessage, orderId, publicOrderId);

        } catch (IOException e) {
            // Read errors are logged and fall through to the null return.
            Timber.e(e);
        }

        return null;
    }

    /**
     * Constructs payment info string from the last payment transaction's card number
     *
     * @param latestOrder the order entry
     * @return payment info string
     */
    @Nullable
    private String constructPaymentInfo(OrderPaymentInfoEntry latestOrder) {

        // Returns the card number of the last transaction, or null if there is none.
        return (latestOrder.getLastLastPaymentTransaction()!=null) ?
                latestOrder.getLastLastPaymentTransaction().getCardNumber() :
                null;
    }
}
