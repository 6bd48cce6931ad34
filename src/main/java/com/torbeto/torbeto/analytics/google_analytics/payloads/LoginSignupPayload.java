/*
 * Builds Log In Sign Up events for button presses, navigation to the login or signup screen, and
 * login or signup failures. Every method uses value 1 and returns this. The failure methods put
 * the exception message in the label, and the others leave the label empty.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;

public class LoginSignupPayload extends TrackPayload {

    /* Category */
    private static final String CATEGORY_LOGIN_SIGN_UP = "Log In Sign Up";

    private static final String ACTION_LOGIN_FAILURE = "Login Failure";
    private static final String ACTION_LOGIN_BUTTON_PRESSED = "Login Button Pressed";
    private static final String ACTION_SIGN_UP_FAILURE = "Sign Up Failure";
    private static final String ACTION_SIGN_UP_BUTTON_PRESSED = "Signup Button Pressed";
    private static final String ACTION_NAVIGATE_TO_LOGIN_SCREEN = "Navigate To Login Screen";
    private static final String ACTION_NAVIGATE_TO_SIGNUP_SCREEN = "Navigate To Signup Screen";

    public LoginSignupPayload() {
        super();
        setCategory(CATEGORY_LOGIN_SIGN_UP);
    }

    /**
     * The label is the message text as given; for example, loginFailure("Wrong password") gives
     * action Login Failure with that label.
     */
    public LoginSignupPayload loginFailure(String exceptionMessage) {
        setAction(ACTION_LOGIN_FAILURE);
        setLabel(exceptionMessage);
        setValue(1L);
        return this;
    }

    public LoginSignupPayload loginButtonPressed() {
        setAction(ACTION_LOGIN_BUTTON_PRESSED);
        setLabel("");
        setValue(1L);
        return this;
    }

    public LoginSignupPayload navigateToLoginScreen() {
        setAction(ACTION_NAVIGATE_TO_LOGIN_SCREEN);
        setLabel("");
        setValue(1L);
        return this;
    }

    public LoginSignupPayload signupFailure(String exceptionMessage) {
        setAction(ACTION_SIGN_UP_FAILURE);
        setLabel(exceptionMessage);
        setValue(1L);
        return this;
    }

    public LoginSignupPayload navigateToSignupScreen() {
        setAction(ACTION_NAVIGATE_TO_SIGNUP_SCREEN);
        setLabel("");
        setValue(1L);
        return this;
    }

    /**
     * The action text is "Signup Button Pressed", spelled differently from the category's "Sign
     * Up". Reports must match that exact text.
     */
    public LoginSignupPayload signupButtonPressed() {
        setAction(ACTION_SIGN_UP_BUTTON_PRESSED);
        setLabel("");
        setValue(1L);
        return this;
    }
}
