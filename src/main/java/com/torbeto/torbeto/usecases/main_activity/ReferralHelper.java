/*
 * Applies a stored referral token and shows the credit it earns in a dialog of animated digit
 * wheels. checkIfReferralApplied is the entry point: with a token and a logged-in user it calls
 * the referral API, and without a login it offers sign-up or login. A successful response opens
 * the credit dialog, which starts with two wheels before the decimal point and two after it. Once
 * the dialog is shown, setCredits adds wheels for any extra whole-number digits and spins each
 * wheel to its digit. The two credit fields carry the split amount from setCredits to the delayed
 * spin tasks, which divide them down to zero.
 */
package com.torbeto.torbeto.usecases.main_activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.events.ReferralErrorEvent;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.Referral;
import com.torbeto.torbeto.ui.TypefaceProvider;
import com.torbeto.torbeto.ui.views.RMAlertDialog;
import com.torbeto.torbeto.usecases.auth.AuthActivity;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.DialogManager;
import com.torbeto.torbeto.utils.NavUtils;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public final class ReferralHelper {

    private static final int DIGIT_MOD = 10;
    /**
     * Scale given to the fractional product before it is truncated to an int, so rounding happens
     * at four places and truncation happens after.
     */
    private static final int BIG_DEC_FINAL_SCALE = 4;
    /**
     * The wheel adapter covers 0 to 10 inclusive, but the spin tasks only ever select 0 to 9,
     * since each value is taken modulo DIGIT_MOD.
     */
    private static final int SPIN_WHEEL_MAX = 10;
    private static final int SPIN_WHEEL_DURATION = 800;
    /**
     * Whole and fractional parts of the credit, set in setCredits and consumed by the posted
     * runnables, which read them when they run rather than when they are posted.
     */
    private int mCreditValBeforeDecimal;
    private int mCreditValAfterDecimal;

    @Inject
    protected TorbetoApi mApi;
    @Inject
    protected SessionManager mSessionManager;
    @Inject
    protected Locale mLocale;

    /**
     * Injects the three fields through the app component; they stay null until this returns, so no
     * other method may run before construction completes.
     */
    ReferralHelper() {
        TorbetoApp.get().getTorbetoComponent().inject(this);
    }

    /**
     * Does nothing when no token is stored. A logged-in user has the token applied at once, while
     * a guest is only prompted and the token stays stored.
     */
    void checkIfReferralApplied(Context mContext) {
        if (mSessionManager.getReferralToken() != null) {
            if (TorbetoApp.get().isUserLoggedIn()) {
                applyReferralCreditWithToken(mContext, mSessionManager.getReferralToken());
            } else {
                showSignUpPrompt(mContext);
            }
        }
    }

    private void showSignUpPrompt(final Context mContext) {
        // Both actions pass the REFERRAL redirect target, so signing up and logging in are routed
        // the same way afterwards.
        DialogManager.getInstance().showAlertDialog(mContext,
                mContext.getString(R.string.referred_guest_title),
                mContext.getString(R.string.referred_guest_msg),
                mContext.getString(R.string.signup),
                mContext.getString(R.string.log_in), true,
                new RMAlertDialog.DialogSecondaryListener() {
                    @Override
                    public void onPrimaryTap(RMAlertDialog dialog) {
                        NavUtils.signUp(mContext, AuthActivity.RedirectOnLogin.REFERRAL);
                    }

                    @Override
                    public void onSecondaryTap(RMAlertDialog dialog) {
                        NavUtils.login(mContext, AuthActivity.RedirectOnLogin.REFERRAL);
                    }
                });
    }

    /**
     * The stored token is cleared in both callbacks before anything else happens, so a token is
     * sent at most once even when the request fails.
     */
    void applyReferralCreditWithToken(final Context mContext, String token) {
        mApi.applyReferralCredits(token, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                mSessionManager.setReferralToken(null);
                // Any code other than REFERRAL_APPLY_SUCCESS is shown as a server error and no
                // dialog opens.
                if (response.getStatus().getCode() != StatusCodes.REFERRAL_APPLY_SUCCESS) {
                    NetworkUtils.showServerError(mContext, response.getStatus());
                    return;
                }
                // The body is cast to Referral, so a success code has to arrive with a Referral
                // body.
                showCreditsDialog(mContext, (Referral) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mSessionManager.setReferralToken(null);
                BaseModel parsedResponse = NetworkUtils.getInstance().getParsedResponse(mContext, error, false);
                // An unparseable error body, or this one status code, falls back to the generic
                // network error display.
                if (parsedResponse == null || parsedResponse.getStatus().getCode() == 3030) {
                    NetworkUtils.getInstance();
                    NetworkUtils.showError(mContext, error);
                    return;
                }
                // These referral codes are reported through the bus instead of a server error dialog
                if (parsedResponse.getStatus().getCode() == StatusCodes.MEMBER_NOT_ELIGIBLE_TRANSACTED
                        || parsedResponse.getStatus().getCode() == StatusCodes.MEMBER_ALREADY_REFERRED
                        || parsedResponse.getStatus().getCode() == 6007
                        || parsedResponse.getStatus().getCode() == StatusCodes.REFERRAL_APPLY_FAILED) {
                    BusProvider.getInstance().post(new ReferralErrorEvent(parsedResponse.getStatus().getCode()));
                    return;
                }
                NetworkUtils.showServerError(mContext, parsedResponse.getStatus());
            }
        });
    }

    /**
     * Builds a borderless dialog with a transparent background and a button that dismisses it. The
     * currency symbol comes from the injected locale.
     */
    private void showCreditsDialog(final Context mContext, final Referral referral) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int color = ContextCompat.getColor(mContext, R.color.transparent);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
        dialog.setContentView(R.layout.layout_credit_success);
        dialog.findViewById(R.id.creditAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ((RMTextView) dialog.findViewById(R.id.creditUnit)).setText(
                Currency.getInstance(mLocale).getSymbol());
        // Both dates feed the day count in the message. The title names the referrer, falling back
        // to the email when the name is an empty string.
        Date expiryDate = StringUtils.getDate(referral.getExpiry());
        Date transactionDate = StringUtils.getDate(referral.getTransactionDate());
        ((TextView) dialog.findViewById(R.id.creditMessageTitle)).setText(
                String.format(mContext.getString(R.string.referred_not_transacted_title),
                        referral.getReferredAmount(), (!referral.getReferrerName().equals("")
                                ? referral.getReferrerName() : referral.getReferrerEmail())));
        ((TextView) dialog.findViewById(R.id.creditMessage)).setText(
                String.format(mContext.getString(R.string.referred_not_transacted_msg),
                        AppUtils.getInstance(mContext).daysDiff(expiryDate, transactionDate)));

        LinearLayout beforeDecimalLL = (LinearLayout) dialog.findViewById(R.id.credit_before_decimal);
        LinearLayout afterDecimalLL = (LinearLayout) dialog.findViewById(R.id.credit_after_decimal);
        // Trace of the loop: i=0 prepends a wheel and then a divider, giving [divider, wheel]. i=1
        // prepends a wheel with no right corners, giving [wheel1, divider, wheel0].
        for (int i = 0; i < 2; i++) {
            createCreditView(mContext, beforeDecimalLL, i, 2, true);
            if (i != 1) {
                View divider = LayoutInflater.from(mContext).inflate(R.layout.layout_credit_divider,
                        beforeDecimalLL, false);
                beforeDecimalLL.addView(divider, 0);
            }
        }

        // The first wheel, with no left corners, ends up rightmost. After the divider and the
        // second wheel are prepended, the row reads [wheelB, divider, wheelA].
        createCreditView(mContext, afterDecimalLL, 0, 2, false);
        View divider = LayoutInflater.from(mContext).inflate(R.layout.layout_credit_divider,
                afterDecimalLL, false);
        afterDecimalLL.addView(divider, 0);
        createCreditView(mContext, afterDecimalLL, 1, 2, false);

        // The spinning starts only after the dialog is on screen and one handler delay has passed.
        // setCredits then waits one more delay before spinning.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        setCredits(mContext, dialog, referral.getReferredAmount().getDoubleValue());
                    }
                }, mContext.getResources().getInteger(R.integer.default_handler_delay));
            }
        });
        dialog.show();
    }

    private void setCredits(final Context mContext, final Dialog dialog, double creditValue) {
        // The cast truncates the whole part, for example 125.5 gives 125. The fraction is scaled
        // by the digit_hundreds resource, set to four places with HALF_DOWN, and then truncated by
        // intValue.
        mCreditValBeforeDecimal = (int) creditValue;
        BigDecimal afterDecimal = new BigDecimal((creditValue - Math.floor(creditValue)) * mContext
                .getResources().getInteger(R.integer.digit_hundreds)).setScale(BIG_DEC_FINAL_SCALE,
                RoundingMode.HALF_DOWN);
        mCreditValAfterDecimal = afterDecimal.intValue();

        // Digit count of the whole part: 125 gives 3, and 0 gives 1 because "0" has one character.
        int beforeDecimal = String.valueOf(mCreditValBeforeDecimal).length();
        final LinearLayout beforeDecimalLL = (LinearLayout) dialog.findViewById(R.id.credit_before_decimal);
        final LinearLayout afterDecimalLL = (LinearLayout) dialog.findViewById(R.id.credit_after_decimal);

        // Each extra whole-number digit adds a divider then a wheel at the end; the count compares
        // wheels, excluding dividers, against the digit count.
        int wheelCount = (beforeDecimalLL.getChildCount() + 1) / 2;
        // Example with 125: three digits against two wheels gives modulus 1, so one divider and
        // one wheel are appended. When there are fewer digits than wheels, modulus is zero or
        // negative, nothing is added, and the spare wheels stay at 0.
        if (wheelCount != beforeDecimal) {
            int modulus = beforeDecimal - wheelCount;
            while (modulus > 0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_credit_divider,
                        beforeDecimalLL, false);
                beforeDecimalLL.addView(view);
                // With i and startCount both 0, the wheel gets the plain background and is
                // appended at the end, so it becomes the rightmost wheel.
                createCreditView(mContext, beforeDecimalLL, 0, 0, true);
                modulus--;
            }
        }

        // Spin each wheel to its digit, starting from the least significant one
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Walks from the last child leftward and skips dividers. For 125 over [w, div, w,
                // div, w], the wheels at indices 4, 2 and 0 get 5, 2 and 1. A value of 0 never
                // enters the loop, so every wheel stays at 0.
                int index = beforeDecimalLL.getChildCount() - 1;
                while (mCreditValBeforeDecimal > 0) {
                    if (beforeDecimalLL.getChildAt(index) instanceof WheelVerticalView) {
                        int childValue = mCreditValBeforeDecimal % DIGIT_MOD;
                        WheelVerticalView creditView = (WheelVerticalView) beforeDecimalLL
                                .getChildAt(index);
                        creditView.setDuration(SPIN_WHEEL_DURATION);
                        creditView.setCurrentItem(childValue, true);
                        mCreditValBeforeDecimal = mCreditValBeforeDecimal / DIGIT_MOD;
                    }
                    index--;
                }
            }
        }, mContext.getResources().getInteger(R.integer.default_handler_delay));

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Same right-to-left fill for the fractional part. A one-digit value such as 5
                // sets only the rightmost wheel, and the left one stays at 0.
                int index = afterDecimalLL.getChildCount() - 1;
                while (mCreditValAfterDecimal > 0) {
                    if (afterDecimalLL.getChildAt(index) instanceof WheelVerticalView) {
                        int childValue = mCreditValAfterDecimal % DIGIT_MOD;
                        WheelVerticalView creditView = (WheelVerticalView) afterDecimalLL
                                .getChildAt(index);
                        creditView.setDuration(SPIN_WHEEL_DURATION);
                        creditView.setCurrentItem(childValue, true);
                        mCreditValAfterDecimal = mCreditValAfterDecimal / DIGIT_MOD;
                    }
                    index--;
                }
            }
        }, mContext.getResources().getInteger(R.integer.default_handler_delay));
    }

    /**
     * Builds one fixed-size, read-only digit wheel and inserts it into the container. Its
     * background is chosen by its position, and i == startCount appends it, while any other i
     * prepends it.
     */
    private void createCreditView(Context mContext, LinearLayout creditContainer, int i,
                                  int startCount, boolean beforeDecimal) {
        WheelVerticalView creditValue = new WheelVerticalView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) mContext.getResources().getDimension(R.dimen.referral_helper_credit_digit_width),
                (int) mContext.getResources().getDimension(R.dimen.referral_helper_credit_digit_height));
        // Only the before-decimal wheel with i == startCount - 1 loses its right corners, and only
        // the after-decimal wheel with i == 0 loses its left corners. All other wheels have no
        // corners at all.
        if (i == startCount - 1 && beforeDecimal) {
            creditValue.setBackgroundResource(R.drawable.rounded_rectangle_credit_no_right_corners);
        } else if (i == 0 && !(beforeDecimal)) {
            creditValue.setBackgroundResource(R.drawable.rounded_rectangle_credit_no_left_corners);
        } else {
            creditValue.setBackgroundResource(R.drawable.rectangle_credit_no_corners);
        }
        creditValue.setLayoutParams(layoutParams);

        NumericWheelAdapter creditValueAdapter = new NumericWheelAdapter(mContext, 0, SPIN_WHEEL_MAX);
        creditValueAdapter.setTextTypeface(TypefaceProvider.getTypeFace(mContext,
                "SourceSansPro-Black"));
        creditValueAdapter.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        creditValueAdapter.setTextSize(mContext.getResources()
                .getDimensionPixelSize(R.dimen.text_size_thumber));
        creditValue.setViewAdapter(creditValueAdapter);
        creditValue.setVisibleItems(1);
        // Returning true consumes every touch, so the user cannot scroll the wheels; only the code
        // moves them.
        creditValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        if (i == startCount) {
            creditContainer.addView(creditValue);
        } else {
            creditContainer.addView(creditValue, 0);
        }
    }
}
