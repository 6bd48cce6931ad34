/*
 * Shows the repayment message row. bind writes the error text and the new total, then shows the
 * payment info with its title, or hides both when there is no info.
 */
package com.torbeto.torbeto.usecases.checkout.payment.list_payments;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class RepayMessageViewHolder {
    @BindView(R.id.errorContent)
    protected RMTextView mErrorContent;
    @BindView(R.id.paymentInfo)
    protected RMTextView mPaymentInfo;
    @BindView(R.id.paymentInfoTitle)
    protected RMTextView mPaymentInfoTitle;
    @BindView(R.id.total)
    protected RMTextView mTotal;

    RepayMessageViewHolder(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    void bind(String errMessage, String newPaymentInfo, String newTotal) {
        mErrorContent.setText(errMessage);
        mTotal.setText(newTotal);

        setPaymentInfo(newPaymentInfo);
    }

    /**
     * An empty or null value hides both the info and its title. This method only ever hides them;
     * it never sets them back to VISIBLE.
     */
    private void setPaymentInfo(String newPaymentInfo) {
        if (TextUtils.isEmpty(newPaymentInfo)) {
            mPaymentInfo.setVisibility(View.GONE);
            mPaymentInfoTitle.setVisibility(View.GONE);
        } else {
            mPaymentInfo.setText(newPaymentInfo);
        }
    }
}
