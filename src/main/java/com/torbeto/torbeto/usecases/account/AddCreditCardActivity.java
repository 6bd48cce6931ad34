/*
 * Collects a card's number, CVV, holder name and expiry, and hands every user action to an
 * AddCreditCardPresenter. The presenter reaches the network through an AddCreditCardModel and
 * answers through the MvpView methods in this class. onCreate wires the views, builds the model
 * and presenter, and restores state. The expiry month and year live only in this activity and
 * reach the presenter as arguments on start and on save. When the presenter asks for a browser
 * post, the OTP screen is started for REQUEST_OTP, and its URL result goes back through the
 * presenter's onOtpResult.
 */
package com.torbeto.torbeto.usecases.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.androidrm.volley.error.VolleyError;
import com.squareup.otto.Subscribe;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.events.ExpiryDateSelectedEvent;
import com.torbeto.torbeto.models.Status;
import com.torbeto.torbeto.ui.views.RMAlertDialog;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentAction;
import com.torbeto.torbeto.usecases.checkout.payment.pick_card_expiry.ExpiryPickerView;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.utils.DialogManager;
import com.torbeto.torbeto.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Form for saving a new card: number, expiry, CVV and holder name. The presenter encrypts the card
 * and adds it; a 3-D Secure step runs in AddCreditCardOtpActivity. RESULT_OK means a card was
 * saved.
 */
public class AddCreditCardActivity extends BaseActivity implements AddCreditCardContract.MvpView {

    /**
     * Request code that ties the OTP screen's result back to onActivityResult; results with any
     * other code are passed over.
     */
    private static final int REQUEST_OTP = 301;
    /**
     * Bundle keys for the chosen expiry, which the activity saves itself next to whatever the
     * presenter writes.
     */
    private static final String SAVED_EXPIRY_MONTH = "saved_expiry_month";
    private static final String SAVED_EXPIRY_YEAR = "saved_expiry_year";

    private AddCreditCardContract.MvpPresenter mPresenter;
    private EditText mCardNumber;
    private EditText mCvv;
    private EditText mCardName;
    private TextView mExpiry;
    private RMButton mSave;
    private ExpiryPickerView mExpiryPicker;
    /**
     * Both stay 0 until a month and year are picked or restored; 0 is also what getInt returns for
     * a missing key, and setExpiry leaves the label unchanged for it.
     */
    private int mExpiryMonth;
    private int mExpiryYear;

    public static Intent newInstance(Context context) {
        return new Intent(context, AddCreditCardActivity.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_add_credit_card;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "In Add Credit Card View";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationButton(NavigationType.NAVIGATION_BACK);
        setToolbarTitleWithTorbetoFont(getString(R.string.add_credit_card));

        mCardNumber = (EditText) findViewById(R.id.card_number);
        mCvv = (EditText) findViewById(R.id.card_cvv);
        mCardName = (EditText) findViewById(R.id.card_name);
        mExpiry = (TextView) findViewById(R.id.card_expiry);
        mSave = (RMButton) findViewById(R.id.save_card);

        mCardNumber.addTextChangedListener(new CCNumberTextWatcher(mCardNumber));
        // Next on the number field's keyboard is consumed and handed to the presenter; returning
        // false for other actions keeps the keyboard's default handling.
        mCardNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mPresenter.onCreditCardNumberNextClick();
                    return true;
                }
                return false;
            }
        });
        mExpiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onExpiryClick();
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expiry goes as the stored ints, not the label text, so an expiry that was never
                // picked arrives as 0 and 0.
                mPresenter.onSaveCreditCardClick(mCardNumber.getText().toString(), mCvv.getText().toString(),
                        mCardName.getText().toString(), mExpiryMonth, mExpiryYear);
            }
        });

        // The model reports back through the presenter, so setCallback has to run before the
        // presenter can start a request; the presenter in turn drives this activity through
        // MvpView.
        AddCreditCardModel model = new AddCreditCardModel(mTorbetoApi);
        AddCreditCardPresenter presenter = new AddCreditCardPresenter(this, model);
        model.setCallback(presenter);
        mPresenter = presenter;
        // The presenter restores its state first, then the expiry is reapplied from the bundle; a
        // missing key reads as 0 and leaves the label unchanged.
        mPresenter.onLoadInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            setExpiry(savedInstanceState.getInt(SAVED_EXPIRY_MONTH), savedInstanceState.getInt(SAVED_EXPIRY_YEAR));
        }
        // Runs after mPresenter is assigned, since it reads isLoading; it makes the fields and the
        // button match any loading state the presenter restored.
        showUpdateLoading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sends the form's current contents on every start, so the presenter sees what is on
        // screen each time the activity becomes visible again.
        mPresenter.onStart(mCardNumber.getText().toString(), mCvv.getText().toString(),
                mCardName.getText().toString(), mExpiryMonth, mExpiryYear);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.onSaveInstanceState(outState);
        outState.putInt(SAVED_EXPIRY_MONTH, mExpiryMonth);
        outState.putInt(SAVED_EXPIRY_YEAR, mExpiryYear);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before the activity's own teardown runs.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OTP) {
            // The presenter receives one nullable URL: the RESULT_URL extra when the result is
            // RESULT_OK with data, and null for a cancelled or empty result.
            mPresenter.onOtpResult(resultCode == Activity.RESULT_OK && data != null
                    ? data.getStringExtra(AddCreditCardOtpActivity.RESULT_URL) : null);
        }
    }

    /**
     * The picker reports its selection as an Otto event rather than through a direct callback;
     * this method stores the selection and shows it.
     */
    @Subscribe
    public void onExpiryDateSelected(ExpiryDateSelectedEvent event) {
        setExpiry(event.getMonth(), event.getYear());
    }

    private void setExpiry(int month, int year) {
        mExpiryMonth = month;
        mExpiryYear = year;
        // A non-positive month or year keeps whatever the label already shows; month 7 prints as
        // 07, while the year prints as given, unpadded.
        if (month > 0 && year > 0) {
            mExpiry.setText(String.format(Locale.US, "%02d/%d", month, year));
        }
    }

    @Override
    public void showCreditCardValidityError(int validityError) {
        int message;
        switch (validityError) {
            case 2:
                message = R.string.invalid_card_name;
                break;
            case 3:
                message = R.string.invalid_credit_card;
                break;
            case 4:
                message = R.string.invalid_cvv_message;
                break;
            case 5:
                message = R.string.visa_mastercard_amex_only;
                break;
            default:
                message = R.string.fill_in_all_required_fields;
                break;
        }
        DialogManager.getInstance().showAlertDialog(this, getString(R.string.error), getString(message));
    }

    @Override
    public void showExpiryPicker() {
        // Created once and reused; the isShowing check keeps a second tap from showing it again.
        if (mExpiryPicker == null) {
            mExpiryPicker = new ExpiryPickerView(this);
        }
        if (!mExpiryPicker.isShowing()) {
            mExpiryPicker.show();
        }
    }

    @Override
    public void showUpdateLoading() {
        // Every input and the save button follow the presenter's single loading flag, so the form
        // can't be edited while a request runs.
        boolean loading = mPresenter.isLoading();
        mSave.setLoading(loading);
        mCardNumber.setEnabled(!loading);
        mCvv.setEnabled(!loading);
        mCardName.setEnabled(!loading);
        mExpiry.setEnabled(!loading);
    }

    @Override
    public void showNetworkError(@NonNull VolleyError error) {
        NetworkUtils.showError(this, error);
    }

    @Override
    public void showActionSuccess() {
        // RESULT_OK is set before the dialog, so the caller sees a saved card however this screen
        // is closed; only the dialog's primary tap finishes it.
        setResult(Activity.RESULT_OK);
        DialogManager.getInstance().showAlertDialog(this, getString(R.string.add_credit_card),
                getString(R.string.credit_card_added), new RMAlertDialog.DialogPrimaryListener() {
                    @Override
                    public void onPrimaryTap(RMAlertDialog dialog) {
                        finish();
                    }
                });
    }

    @Override
    public void showActionCancel() {
        DialogManager.getInstance().showAlertDialog(this, getString(R.string.add_credit_card),
                getString(R.string.credit_card_add_cancelled));
    }

    @Override
    public void showActionFailure(@Nullable String reasonCode) {
        // A non-empty reason code is shown as the message text itself; null or empty falls back to
        // the generic failure string.
        DialogManager.getInstance().showAlertDialog(this, getString(R.string.error),
                reasonCode == null || reasonCode.isEmpty() ? getString(R.string.credit_card_add_failed) : reasonCode);
    }

    @Override
    public void showActionFailure(@Nullable Status errorStatus) {
        // A null status, or one without a message, ends at the generic failure text through the
        // string overload.
        showActionFailure(errorStatus == null ? null : errorStatus.getMessage());
    }

    @Override
    public void showActionBrowserPost(@NonNull PaymentAction action) {
        // Keeps the success, cancel and failure URIs in that order and skips nulls, so the array
        // holds 0 to 3 entries and a position alone doesn't tell which end state it is.
        List<String> endStates = new ArrayList<>();
        for (String uri : new String[]{action.getSuccessEndStateUri(), action.getCancelEndStateUri(), action.getFailureEndStateUri()}) {
            if (uri != null) {
                endStates.add(uri);
            }
        }
        // The OTP screen gets the form URL, its parameters and the end states; its answer comes
        // back under REQUEST_OTP.
        startActivityForResult(AddCreditCardOtpActivity.newInstance(this, action.getFormUrl(), action.getFormParams(),
                endStates.toArray(new String[0])), REQUEST_OTP);
    }
}
