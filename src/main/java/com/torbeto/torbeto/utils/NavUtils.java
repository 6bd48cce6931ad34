/*
 * Starts the authentication screen in login or sign-up mode and runs the logout sequence. Each
 * entry point casts the given context to BaseActivity, so callers must pass that activity. The
 * auth screen is started for a result with HomeActivity.REQUEST_CODE_AUTH, so the outcome comes
 * back to the calling activity's onActivityResult. Logout first unregisters the device's Firebase
 * token, then asks the server to log out, clears local state and reports back through
 * OnLogoutListener.
 */
package com.torbeto.torbeto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.User;
import com.torbeto.torbeto.ui.views.NotificationView;
import com.torbeto.torbeto.ui.views.RMAlertDialog;
import com.torbeto.torbeto.usecases.auth.AuthActivity;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.checkout.ReservedSlotValidator;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

/**
 * Navigation helper.
 */
public final class NavUtils {

    /**
     * Private constructor: the class offers only static helpers and is never instantiated.
     */
    private NavUtils() {}

    /**
     * Receives true only after a successful logout's dialog is closed with its primary button, and
     * false when the logout request itself fails. A server reply with a non-success status code
     * calls it with neither value.
     */
    public interface OnLogoutListener {
        void onLogout(boolean success);
    }

    /**
     * Try to authenticate user at runtime if session is expired.
     */
    static void authenticateAfterSessionIsExpired(Context context, AuthActivity.RedirectOnLogin
            redirectOnLogin) {
        // From HomeActivity the auth screen opens over it and keeps the redirect. From any other
        // activity, that activity is finished first and login opens with no redirect, so the
        // caller's redirect is dropped.
        if (context instanceof HomeActivity) {
            login(context, redirectOnLogin);
        } else {
            ((Activity) context).finish();
            login(context, null);
        }
    }

    /**
     * Login screen
     *
     * @param context        Context
     * @param redirectOnLogin Redirection logic on login
     */
    public static void login(Context context, AuthActivity.RedirectOnLogin redirectOnLogin) {
        Intent intent = new Intent(context, AuthActivity.class);
        // showLogin tells AuthActivity which mode to show. signUp sends false with the same
        // extras, so the two methods differ only in this flag.
        intent.putExtra("showLogin", true);
        intent.putExtra("redirect_to", redirectOnLogin);
        ((BaseActivity) context).startActivityForResult(intent, HomeActivity.REQUEST_CODE_AUTH);
    }

    /**
     * Opens the login screen if the user has logged in before, the sign up screen otherwise.
     *
     * @param sessionManager  Current session
     * @param context         Context
     * @param redirectOnLogin Redirect options
     */
    public static void authenticate(SessionManager sessionManager, Context context,
                                    AuthActivity.RedirectOnLogin redirectOnLogin) {
        // hasLoggedInBefore picks the mode: returning users get login and others get sign-up, and
        // both keep the redirect.
        if (sessionManager.hasLoggedInBefore()) {
            login(context, redirectOnLogin);
        } else {
            signUp(context, redirectOnLogin);
        }
    }

    /**
     * Signup screen
     *
     * @param context Context
     * @param redirectOnLogin Redirection logic on login
     */
    public static void signUp(Context context, AuthActivity.RedirectOnLogin redirectOnLogin) {
        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra("showLogin", false);
        intent.putExtra("redirect_to", redirectOnLogin);
        ((BaseActivity) context).startActivityForResult(intent, HomeActivity.REQUEST_CODE_AUTH);
    }

    /**
     * Logout user from current session and clear all the session details.
     *
     * @param context  Context
     * @param listener Listener to pass logout result back
     * @param cartHelper Cart helper
     * @param api Torbeto api
     */
    public static void logout(final Context context, final OnLogoutListener listener,
                              final CartHelper cartHelper, final TorbetoApi api) {

        // Expects a fragment in fragment_container. When that fragment has a view, its loadingView
        // is the loader hidden once logout ends; otherwise notificationView stays null and each
        // hide is skipped.
        final Fragment fragment = ((BaseActivity) context).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        final NotificationView notificationView = fragment.getView() != null ?
                (NotificationView) fragment.getView().findViewById(R.id.loadingView) : null;
        // The current Firebase instance token is sent to unregisterDevice before the logout
        // request.
        final String token = FirebaseInstanceId.getInstance().getToken();
        // Both callbacks go on to doLogout, so a failed unregister never blocks the logout itself.
        api.unregisterDevice(token, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                doLogout(api,notificationView,context,cartHelper,listener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                doLogout(api,notificationView,context,cartHelper,listener);
            }
        });

    }

    private static void doLogout(final TorbetoApi api, final NotificationView notificationView,
                                 final Context context, final CartHelper cartHelper,
                                 final OnLogoutListener listener) {
        api.logout(new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                // Any status code other than LOGOUT_SUCCESS keeps the session. The loader is
                // hidden and the server's message is shown under the error title, and the listener
                // is not called.
                if (!(response.getStatus().getCode() == StatusCodes.LOGOUT_SUCCESS)) {
                    if (notificationView != null) {
                        notificationView.hide();
                    }
                    DialogManager.getInstance().showAlertDialog(context, context.getString(R
                            .string.error), response.getStatus().getMessage(), null, null, false,
                            null);
                } else {
                    // Success path: the app session is cleared first, then the cart is fetched
                    // again and pending reserved-slot notifications are cancelled, all before the
                    // confirmation dialog appears.
                    TorbetoApp.get().logoutApplication();
                    cartHelper.fetchCart(false, context);
                    ReservedSlotValidator.getInstance().cancelAllPendingNotifications(context);
                    if (notificationView != null) {
                        notificationView.hide();
                    }
                    DialogManager.getInstance().showAlertDialog(context, context.getString(R
                                    .string.logout_successful), context.getString(R.string
                                    .logout_message), null, null, false,
                            new RMAlertDialog.DialogPrimaryListener() {
                                @Override
                                public void onPrimaryTap(RMAlertDialog dialog) {
                                    // The listener learns of success only when the user taps the
                                    // dialog's primary button, not when the server replies.
                                    if (listener != null) {
                                        listener.onLogout(true);
                                    }
                                }
                            });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (notificationView != null) {
                    notificationView.hide();
                }
                // On a transport failure the listener gets false before the error dialog, which
                // NetworkUtils picks from the Volley error code.
                if (listener != null) {
                    listener.onLogout(false);
                }
                NetworkUtils.getInstance().showVolleyError(context, error);
            }
        });
    }

}
