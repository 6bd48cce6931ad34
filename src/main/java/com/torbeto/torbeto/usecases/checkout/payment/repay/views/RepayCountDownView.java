/*
 * Compound view that shows the time left to pay and counts it down once a second until a due time.
 * The host calls onCreate before startCountingDown, because onCreate builds the listener that
 * formats each tick into the text view and reports the end to the caller's
 * RepaymentDueTimeEndedListener. onDestroy cancels any running timer. A due time that is not in
 * the future shows a zero countdown and never calls the end listener, and in the layout editor a
 * fixed preview text is shown instead.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.checkout.payment.repay.TimeLeftFormatter;
import com.torbeto.torbeto.usecases.commons.LifecyclableComponent;
import com.torbeto.rmcustomview.RMTextView;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class RepayCountDownView extends LinearLayout implements LifecyclableComponent {

    /**
     * Shown only in edit mode.
     */
    public static final String FAKE_LEFT_TO_PAY_TIME_TEXT = "54:42 left to pay";

    @BindView(R.id.repayTimeCountdown)
    protected RMTextView mRepayTimeCountdown;

    private Context mContext;
    /**
     * Null until startCountingDown starts a countdown, which is why onDestroy checks it.
     */
    private RepayTimeLeftCountDownTimer mTimer;
    private RepayTimeLeftCountDownTimer.OnCountDownListener mCountDownListener;
    private RepaymentDueTimeEndedListener mDueTimeEndedListener;

    private TimeLeftFormatter mTimeLeftFormatter = new TimeLeftFormatter();

    public interface RepaymentDueTimeEndedListener {
        void onDueEnded();
    }

    public RepayCountDownView(Context context) {
        super(context);
        init(context);
    }

    public RepayCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RepayCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.repay_count_down, this);
        // Binding has to follow inflation so that repayTimeCountdown can be found.
        ButterKnife.bind(this, this);
        mContext = context;

        setPreviewData();
    }

    @Override
    public void onCreate() {
        // Built here rather than in init, so startCountingDown throws until the host has called
        // onCreate.
        mCountDownListener = new RepayTimeLeftCountDownTimer.OnCountDownListener() {

            @Override
            public void onCountDown(long millis) {
                CharSequence timeLeft = mTimeLeftFormatter.printTimeLeft(mContext, millis);
                mRepayTimeCountdown.setText(timeLeft, TextView.BufferType.SPANNABLE);
            }

            @Override
            public void onFinish() {
                // startCountingDown sets mDueTimeEndedListener before any timer starts, so it is
                // set by the time this runs.
                mDueTimeEndedListener.onDueEnded();
            }
        };
    }

    @Override
    public void onDestroy() {
        if (null != mTimer) {
            mTimer.cancel();
        }
    }

    private void setPreviewData() {
        if (isInEditMode()) {
            mRepayTimeCountdown.setText(FAKE_LEFT_TO_PAY_TIME_TEXT);
        }
    }

    public void startCountingDown(DateTime dueTime, RepaymentDueTimeEndedListener listener) {
        // Both the internal listener from onCreate and the caller's end listener are required.
        if (null == mCountDownListener || null == listener) {
            throw new IllegalStateException("Forgot to set some listeners");
        }
        mDueTimeEndedListener = listener;

        DateTime now = new DateTime();
        // Exact milliseconds left, so leftover seconds and times under a minute are kept.
        long millisDiff = dueTime.getMillis() - now.getMillis();

        // Example: a due time 90500 ms ahead starts a 90500 ms timer ticking every 1000 ms, while
        // a difference of 0 or less skips the timer and just prints the zero text.
        if (millisDiff > 0) {
            mTimer = new RepayTimeLeftCountDownTimer(millisDiff, mCountDownListener);
            mTimer.start();
        } else {
            CharSequence timeLeft = mTimeLeftFormatter.printTimeLeft(mContext, 0L);
            mRepayTimeCountdown.setText(timeLeft, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Adapts CountDownTimer to OnCountDownListener, with one-second ticks.
     */
    private static class RepayTimeLeftCountDownTimer extends CountDownTimer {
        private static final int MINUTE_IN_MILLIS = 60000;
        private static final int SECOND_IN_MILLIS = 1000;

        private OnCountDownListener mListener;

        /**
         * The product is int arithmetic, for example 5 minutes gives 300000 ms, so minute must
         * stay at or below 35791 to avoid overflow.
         */
        RepayTimeLeftCountDownTimer(int minute, OnCountDownListener listener) {
            super(minute * MINUTE_IN_MILLIS, SECOND_IN_MILLIS);
            mListener = listener;
        }

        RepayTimeLeftCountDownTimer(long millis, OnCountDownListener listener) {
            super(millis, SECOND_IN_MILLIS);
            mListener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mListener.onCountDown(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            mListener.onFinish();
        }

        private interface OnCountDownListener {
            void onCountDown(long millis);

            void onFinish();
        }
    }
}
