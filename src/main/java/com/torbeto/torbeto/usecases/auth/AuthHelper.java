package com.torbeto.torbeto.usecases.auth;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMButton;

import java.util.regex.Pattern;

final class AuthHelper {

    /**
     * Unused here; email checks go through StringUtils.isValidEmail.
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);

    private static final int OPAQUE = 255; // Completely opaque
    private static final int HALF_ALPHA = 128; // 50% transparency

    private AuthHelper() {
    }

    /**
     * Only the length is checked, so exactly the minimum length passes.
     */
    private static boolean isPasswordValid(String password, int mMinPassLength) {
        return password.length() >= mMinPassLength;
    }

    private static boolean isEmailValid(String email) {
        return StringUtils.isValidEmail(email);
    }

    /**
     * Utility to check if user credentials are valid
     *
     * @param email          Email of user
     * @param password       Password entered by user
     * @param mMinPassLength Min password length
     * @return true if input credentials are valid
     */
    static boolean isCredentialsValid(String email, String password, int mMinPassLength) {
        return isEmailValid(email) && isPasswordValid(password, mMinPassLength);
    }

    /**
     * Adds a TextWatcher to Edit Texts provided, and manage the state of the Auth Button
     * If the email and password fields are valid, then the Auth Button is shown fully opaque.
     * Otherwise the button is shown half transparent.
     *
     * @param authButton           Auth Button to Sign Up / Log In
     * @param emailViewAuto          Email Edit Text
     * @param passwordView       Password Edit Text
     * @param mMinPasswordLength Min Password Length
     */
    static void setUpAuthButtonValidation(final Context context, final RMButton authButton, final AutoCompleteTextView emailViewAuto, final EditText passwordView, final int mMinPasswordLength) {

        // A single watcher is shared by both fields, so a change in either rechecks the pair
        // together.
        TextWatcher authButtonValidationWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateAuthButtonWithColor(context, authButton, emailViewAuto, passwordView, mMinPasswordLength);
            }
        };

        emailViewAuto.addTextChangedListener(authButtonValidationWatcher);
        passwordView.addTextChangedListener(authButtonValidationWatcher);
    }

    /**
     * The button is only dimmed, never disabled, so taps still arrive while input is invalid.
     */
    static void validateAuthButtonWithColor(Context context, final RMButton authButton, final AutoCompleteTextView emailViewAuto, final EditText passwordView, final int mMinPasswordLength) {
        boolean isValid = isCredentialsValid(AppUtils.getInstance(context).getFieldValue(emailViewAuto), AppUtils.getInstance(context).getFieldValue(passwordView), mMinPasswordLength);
        if (!isValid) {
            // setAlpha takes 0 to 255; 128 is about half opacity.
            authButton.getBackground().setAlpha(HALF_ALPHA);
        } else {
            authButton.getBackground().setAlpha(OPAQUE);
        }
    }
}
