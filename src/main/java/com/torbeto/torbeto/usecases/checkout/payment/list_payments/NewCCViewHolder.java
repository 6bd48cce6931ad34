/*
 * Binds the new-card entry form, with fields for name, number, CVV and expiry, to a Bundle that
 * holds the form's state. bind reads each saved value from the bundle keys "cardName",
 * "cardNumber", "cardCvv", "cardExpiryMth" and "cardExpiryYr" and shows it. It then attaches
 * watchers that write every edit back under the same keys, so the bundle keeps up with typing.
 * Expiry cannot be typed here: tapping the field, or the Next action on the number field, posts
 * ShowExpiryPickerEvent. When TorbetoApp.isAlpha is true, two buttons fill the form and the bundle
 * with fixed test values.
 */
package com.torbeto.torbeto.usecases.checkout.payment.list_payments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.usecases.checkout.payment.ShowExpiryPickerEvent;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMButton;

final class NewCCViewHolder {

    /**
     * Expiry month and year that the test-card buttons write.
     */
    private static final int TEST_EXPIRY_MONTH = 8;
    private static final int TEST_EXPIRY_YEAR = 2018;
    /**
     * Lengths of the text just after a dash in the "dddd-dddd-dddd-dddd" layout; for example
     * "1234-" has length 5.
     */
    private static final int CC_FIRST_GROUP_LENGTH  = 5;
    private static final int CC_SECOND_GROUP_LENGTH = 10;
    private static final int CC_THIRD_GROUP_LENGTH  = 15;

    private ViewGroup testCardLayout;
    private RMButton addTestCard;
    private RMButton addTestCard3dSecure;
    private EditText name;
    private EditText number;
    private EditText cvv;
    private EditText expiry;

    /**
     * Copies of the last values the watchers saw; the bundle is the store that carries them across
     * binds.
     */
    private String mCCName = "";
    private String mCCCvv = "";
    private String mCCNumber = "";

    public NewCCViewHolder(View view) {
        testCardLayout = (ViewGroup) view.findViewById(R.id.testCardLayout);
        addTestCard = (RMButton) view.findViewById(R.id.addTestCardData);
        addTestCard3dSecure = (RMButton) view.findViewById(R.id.addTestCardData3DSecure);
        name = (EditText) view.findViewById(R.id.name);
        number = (EditText) view.findViewById(R.id.number);
        cvv = (EditText) view.findViewById(R.id.cvv);
        expiry = (EditText) view.findViewById(R.id.expiry);
    }

    /**
     * bundle must be non-null. Every watcher and button keeps a reference to it and writes to it
     * for as long as the views live.
     */
    public void bind(final Bundle bundle) {

        initTestCardButtons(bundle);

        initNameField(bundle);

        initCcvField(bundle);

        initCreditCardNumberField(bundle);

        initExpiryFields(bundle);
    }

    private void initExpiryFields(final Bundle bundle) {
        // 0 means unset, and both values must be set. Month 3 shows as "03/" followed by the year;
        // if either value is 0 the field is blank.
        final int expiryMonth = bundle.getInt("cardExpiryMth", 0);
        final int expiryYear = bundle.getInt("cardExpiryYr", 0);
        String expiryText = (expiryMonth != 0 && expiryYear != 0) ?
                String.format("%02d", expiryMonth) + "/" + expiryYear :
                "";
        expiry.setText(expiryText);
        expiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getInstance().post(new ShowExpiryPickerEvent());
            }
        });
    }

    private void initCreditCardNumberField(final Bundle bundle) {
        mCCNumber = StringUtils.getStringFromBundle(bundle, "cardNumber");
        number.setText(mCCNumber);
        number.setSelection(number.getText().length());
        // Next posts the picker event but returns false, so the keyboard still performs its own
        // Next move.
        number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    BusProvider.getInstance().post(new ShowExpiryPickerEvent());
                }
                return false;
            }
        });

        // Adds and removes dashes as digits are typed. Typing a fourth digit turns "1234" into
        // "1234-". Deleting the "5" from "1234-5" leaves "1234-" (length 5), which is cut to
        // "1234" and marks mCharDeleted. Typing "5" next gives "12345", which becomes "1234-5".
        // Each setText runs this watcher again, but those nested calls hit lengths that are not in
        // the checked sets, so they stop.
        number.addTextChangedListener(new TextWatcher() {
            private boolean mCharDeleted;
            private int mOldCharCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                mOldCharCount = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Insert '-' after entering 4 characters
                if (mOldCharCount > (s.toString().length())) {
                    if (s.toString().length() == CC_FIRST_GROUP_LENGTH || s.toString().length() == CC_SECOND_GROUP_LENGTH || s.toString().length() == CC_THIRD_GROUP_LENGTH) {
                        number.setText(s.toString().substring(0, s.toString().length() - 1));
                        mCharDeleted = true;
                    }
                } else {
                    if (mCharDeleted) {//re-insert the "-" before the newly typed char
                        if (s.toString().length() == CC_FIRST_GROUP_LENGTH || s.toString().length() == CC_SECOND_GROUP_LENGTH || s.toString().length() == CC_THIRD_GROUP_LENGTH) {
                            number.setText(s.toString().substring(0, s.toString().length() - 1) + "-" + s.toString().charAt(s.length() - 1));
                        }
                        mCharDeleted = false;
                    } else {
                        if (s.toString().length() == 4 || s.toString().length() == 9 || s.toString().length() == 14) {
                            number.setText(s.toString() + "-");
                        }
                    }
                }
                // The cursor is moved to the end after every change, so the formatting assumes all
                // typing happens at the end of the text.
                number.setSelection((number.getText() != null) ? number.getText().length() : 0);

                // The number is stored in the bundle with its dashes.
                mCCNumber = s.toString();
                bundle.putString("cardNumber", mCCNumber);
            }
        });
    }

    /**
     * Mirrors the CVV into the bundle on every edit, with no formatting and no length check.
     */
    private void initCcvField(final Bundle bundle) {
        mCCCvv = StringUtils.getStringFromBundle(bundle, "cardCvv");
        cvv.setText(mCCCvv);
        cvv.setSelection(cvv.getText().length());
        cvv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mCCCvv = s.toString();
                bundle.putString("cardCvv", mCCCvv);
            }
        });
    }

    /**
     * Mirrors the cardholder name into the bundle on every edit.
     */
    private void initNameField(final Bundle bundle) {
        String cardName = StringUtils.getStringFromBundle(bundle, "cardName");
        name.setText(cardName);
        name.setSelection(name.getText().length());
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mCCName = s.toString();
                bundle.putString("cardName", mCCName);
            }
        });
    }

    /**
     * In builds where TorbetoApp.isAlpha is false, the whole test-card layout is hidden and no
     * listeners are attached.
     */
    private void initTestCardButtons(final Bundle bundle) {
        if (TorbetoApp.isAlpha()){
            testCardLayout.setVisibility(View.VISIBLE);
            addTestCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTestCardData(bundle);
                }
            });
            addTestCard3dSecure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTestCardDataWith3DSecure(bundle);
                }
            });
        } else {
            testCardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Setting the number and CVV runs their watchers, but the bundle is also written directly.
     * This covers the expiry and "newCard", which no watcher writes, and the expiry field text is
     * set by hand because it has no watcher.
     */
    private void setTestCardDataWith3DSecure(final Bundle bundle) {
        name.setText("Test Master");
        cvv.setText("737");
        expiry.setText("08/2018");
        number.setText("4212-3456-7890-1237");
        bundle.putString("cardNumber", "4212-3456-7890-1237");
        bundle.putString("cardCvv", "737");
        bundle.putString("cardName", "Test Master");
        bundle.putBoolean("newCard", true);
        bundle.putInt("cardExpiryMth", TEST_EXPIRY_MONTH);
        bundle.putInt("cardExpiryYr", TEST_EXPIRY_YEAR);
    }

    /**
     * Same fill as the 3-D Secure variant; only the card number differs.
     */
    private void setTestCardData(final Bundle bundle) {
        name.setText("Test Master");
        cvv.setText("737");
        expiry.setText("08/2018");
        number.setText("4111-1111-1111-1111");
        bundle.putString("cardNumber", "4111-1111-1111-1111");
        bundle.putString("cardCvv", "737");
        bundle.putString("cardName", "Test Master");
        bundle.putBoolean("newCard", true);
        bundle.putInt("cardExpiryMth", TEST_EXPIRY_MONTH);
        bundle.putInt("cardExpiryYr", TEST_EXPIRY_YEAR);
    }
}
