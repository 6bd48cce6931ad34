/*
 * Checks connectivity and turns failed requests into alert dialogs shown through DialogManager,
 * for two error types: VolleyError and RequestError. Each path picks a dialog from an error code
 * or HTTP status. When an error body parses, it reads a status message and title from it, adds a
 * closing period to the message, and otherwise falls back to a generic server error.
 * Session-expiry errors also log the app out and show a dialog whose tap leads to
 * NavUtils.authenticateAfterSessionIsExpired. Further helpers pull a status code, message or
 * parsed model out of an error body without showing anything.
 */
package com.torbeto.torbeto.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.CheckoutReview;
import com.torbeto.torbeto.models.Status;
import com.torbeto.torbeto.network.RequestError;
import com.torbeto.torbeto.network.model.StatusResponse;
import com.torbeto.torbeto.parsers.CheckoutRedeemParser;
import com.torbeto.torbeto.parsers.GenericResponseParser;
import com.torbeto.torbeto.ui.views.RMAlertDialog;
import com.torbeto.torbeto.usecases.auth.AuthActivity;

/**
 * This class has several network related helpers.
 */

public class NetworkUtils {

    /**
     * Created lazily by getInstance. The class keeps no other state, so the instance only gives
     * access to the non-static methods.
     */
    private static NetworkUtils mNetworkUtils;

    private NetworkUtils() {

    }

    public static NetworkUtils getInstance() {
        if (mNetworkUtils == null) {
            mNetworkUtils = new NetworkUtils();
        }
        return mNetworkUtils;
    }

    /**
     * This method is used to check if active network is available else shows a dialog to inform
     * the user.
     *
     * @param context Application context
     * @return false if no active network is available else true
     */
    public boolean isNetworkAvailable(Context context) {
        // A null context returns false with no dialog; otherwise this overload always allows the
        // no-internet dialog.
        return context != null && isNetworkAvailable(context, true);
    }

    /**
     * Check if active network is available or not.
     *
     * @param context Application context
     * @param showErrorDialog if true, shows the no active network available alert dialog
     *
     * @return true if active network is available, false otherwise.
     */
    public boolean isNetworkAvailable(Context context, boolean showErrorDialog) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Counts as online only when an active network exists and reports both connected and
        // available. A null NetworkInfo, meaning no active network, counts as offline.
        boolean isNetAvailable = !(info == null || !info.isConnected() || !info.isAvailable());

        if (showErrorDialog && !isNetAvailable) {
            // No listener is passed, so closing this dialog notifies no caller.
            showNoInternetError(context, null);
        }
        return isNetAvailable;
    }

    /**
     * No internet connection alert dialog
     *
     * @param context        Context
     * @param dialogListener Dialog result
     */
    private static void showNoInternetError(Context context, RMAlertDialog.DialogListener dialogListener) {
        DialogManager.getInstance().showAlertDialog(context, context.getString(R.string.error), context.getString(R.string.no_internet_connection),
                null, null, false, dialogListener);
    }

    public static void showServerError(Context context, Status status) {
        // Each public showServerError overload, for Status or StatusResponse, delegates to a
        // private variant with the DialogManager singleton and passes a null listener when none is
        // given.
        showServerError(DialogManager.getInstance(), context, status, null);
    }

    public static void showServerError(Context context, Status status, RMAlertDialog.DialogListener dialogListener) {
        showServerError(DialogManager.getInstance(), context, status, dialogListener);
    }

    public static void showServerError(@NonNull Context context, @Nullable StatusResponse statusResponse) {
        showServerError(DialogManager.getInstance(), context, statusResponse, null);
    }

    public static void showServerError(@NonNull Context context, @Nullable StatusResponse statusResponse, @NonNull RMAlertDialog.DialogListener dialogListener) {
        showServerError(DialogManager.getInstance(), context, statusResponse, dialogListener);
    }

    private static void showServerError(DialogManager dialogManager, Context context, Status status, RMAlertDialog.DialogListener dialogListener) {
        // A missing status or message gives the generic oops server-error dialog; otherwise the
        // server's message is shown under the error title.
        if (status == null || status.getMessage() == null) {
            dialogManager.showAlertDialog(context, context.getString(R.string.oops),
                    context.getString(R.string.server_error), null, null, false, dialogListener);
        } else {
            String errorMessage = status.getMessage();
            // A period is added only to a non-empty message that does not already end in one:
            // "Invalid code" becomes "Invalid code." and "Done." is left as is. The emptiness
            // check also keeps charAt from reading index -1 on an empty string.
            if (!TextUtils.isEmpty(errorMessage) && errorMessage.charAt(errorMessage.length() - 1) != '.') {
                errorMessage += ".";
            }
            dialogManager.showAlertDialog(context, context.getString(R.string.error),
                    errorMessage, null, null, false, dialogListener);
        }
    }

    private static void showServerError(@NonNull DialogManager dialogManager, @NonNull Context context, @Nullable StatusResponse statusResponse, @Nullable RMAlertDialog.DialogListener dialogListener) {
        if (statusResponse == null || statusResponse.getMessage() == null) {
            dialogManager.showAlertDialog(context, context.getString(R.string.oops),
                    context.getString(R.string.server_error), null, null, false, dialogListener);
        } else {
            String errorMessage = statusResponse.getMessage();
            // Same period rule as the Status variant, with StringUtils.isEmptyString as the
            // emptiness check.
            if (!StringUtils.isEmptyString(errorMessage) && errorMessage.charAt(errorMessage.length() - 1) != '.') {
                errorMessage += ".";
            }
            dialogManager.showAlertDialog(context, context.getString(R.string.error),
                    errorMessage, null, null, false, dialogListener);
        }
    }

    /**
     * Instance wrapper around the static VolleyError showError, with no dialog listener.
     */
    public void showVolleyError(Context context, VolleyError error) {
        showError(context, error);
    }

    /**
     * This method shows generic error based on the network error code
     *
     * @param context Context to the dialog
     * @param error   Volley error
     */
    public static void showError(@Nullable Context context, VolleyError error) {
        // Delegates with a null listener, so the caller hears nothing when the dialog closes.
        showError(context, error, null);
    }

    /**
     * This method shows generic error based on the network error code
     *
     * @param context Context to the dialog
     * @param error   Request error
     */
    public static void showError(@Nullable Context context, RequestError error) {
        showError(context, error, null);
    }

    /**
     * This method shows generic error based on the network error code
     *
     * @param activity       Activity to the dialog
     * @param dialogListener Dialog result
     * @param error          Retrofit error
     */
    public static void showError(@NonNull Activity activity, RequestError error, @Nullable RMAlertDialog.DialogListener dialogListener) {
        // The cast selects the Context overload. Without it the call would resolve to this
        // Activity overload again and recurse without end.
        showError((Context) activity, error, dialogListener);
    }

    /**
     * This method shows generic error based on the network error code
     *
     * @param context        Context to the dialog
     * @param error          Volley error
     * @param dialogResponse Dialog result
     */
    public static void showError(@Nullable Context context, VolleyError error, RMAlertDialog.DialogListener dialogResponse) {
        // With no context there is nothing to show, so the method returns before reading the
        // error.
        if (context == null) {
            return;
        }

        // Codes -6 and -2 carry a body that is parsed for a server status. The commented codes map
        // to fixed dialogs, and any other code gets the generic server error.
        switch (error.errorCode) {
            case -6:
            case -2: {
                BaseModel parserResponse = null;
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    // With no response body or data, parserResponse stays null and the generic
                    // server-error dialog is shown.
                    parserResponse = new GenericResponseParser(error.networkResponse.data).getParserResponse();
                }
                if (parserResponse == null || parserResponse.getStatus() == null) {
                    DialogManager.getInstance().showAlertDialog(context, context.getString(R.string.oops),
                            context.getString(R.string.server_error), dialogResponse);
                } else {
                    String errorMessage = parserResponse.getStatus().getMessage();
                    if (!StringUtils.isEmptyString(errorMessage) && errorMessage.charAt(errorMessage.length() - 1) != '.') {
                        errorMessage += ".";
                    }
                    // The normalized message is logged to analytics before display. The server's
                    // title is used when non-empty, else the error title.
                    AnalyticsUtils.getInstance(context).logError("Api", errorMessage);
                    String title = parserResponse.getStatus().getTitle();
                    if (TextUtils.isEmpty(title)) {
                        title = context.getString(R.string.error);
                    }
                    DialogManager.getInstance().showAlertDialog(context, title, errorMessage, dialogResponse);
                }
                break;
            }
            // No connection
            case -4:
                showNoConnectionError(context, dialogResponse);
                break;
            // Timeout
            case -3:
                showTimeOutError(context, dialogResponse);
                break;
            // No internet
            case -1:
                showNoInternetError(context, dialogResponse);
                break;
            // Session expired
            case -7:
                // Session expiry ignores dialogResponse: the app is logged out at once and the
                // session dialog is shown with no redirect.
                AnalyticsUtils.getInstance(context).logError("Api", error.getMessage());
                TorbetoApp.get().logoutApplication();
                showSessionExpiredError(context, null);
                break;
            default:
                DialogManager.getInstance().showAlertDialog(context, context.getString(R.string.oops),
                        context.getString(R.string.server_error), dialogResponse);
                break;
        }
    }

    /**
     * This method shows generic error based on the network error code
     *
     * @param context        Context to the dialog
     * @param error          Retrofit error
     * @param dialogListener Dialog result
     */
    public static void showError(@Nullable Context context, RequestError error, RMAlertDialog.DialogListener dialogListener) {
        if (context == null) {
            return;
        }

        // An I/O failure, meaning no HTTP reply, is checked first and ends with the network error
        // dialog.
        if (error.getIoException() != null) {
            DialogManager.getInstance().showAlertDialog(context, context.getString(R.string.error),
                    context.getString(R.string.retrofit_network_error), null, null, false, dialogListener);
            return;
        }

        // Stays -1 when no HTTP status exists. That value matches none of the branches below, so
        // it reaches the generic dialog.
        int statusCode = -1;
        if (error.getHttpStatusCode() != null) {
            statusCode = error.getHttpStatusCode();
        }
        String errorMessage = null;
        // 401 and 403 are both handled as an expired session: the status is logged, the app is
        // logged out and the session dialog is shown without the caller's listener.
        if (statusCode == 401 || statusCode == 403) {
            AnalyticsUtils.getInstance(context)
                    .logError("Api", "Network response error. Http status code: " + statusCode);
            TorbetoApp.get().logoutApplication();
            showSessionExpiredError(context, null);
        } else if (statusCode == 400 || (statusCode >= 500 && statusCode < 600)) {
            // For 400 and 5xx, the message and title come from the body's status when present.
            // Example: a 503 with message "Try later" and no title shows "Try later." under the
            // error title, while a 500 with no body shows the server error text.
            if (error.getBody() != null && error.getBody().getStatus() != null) {
                errorMessage = error.getBody().getStatus().getMessage();
            }
            if (!StringUtils.isEmptyString(errorMessage) && errorMessage.charAt(errorMessage.length() - 1) != '.') {
                errorMessage += ".";
            }
            String title = error.getBody() != null && error.getBody().getStatus() != null
                    ? error.getBody().getStatus().getTitle() : null;
            if (StringUtils.isEmptyString(title)) {
                title = context.getString(R.string.error);
            }
            // Logged after the period is added but before the fallback, so analytics records the
            // server's own message, or null when there is none.
            AnalyticsUtils.getInstance(context).logError("Api", errorMessage);
            if (StringUtils.isEmptyString(errorMessage)) {
                errorMessage = context.getString(R.string.server_error);
            }
            DialogManager.getInstance().showAlertDialog(context, title, errorMessage, dialogListener);
        } else {
            // Any other status, such as 404 or the -1 default, gets the generic oops dialog.
            DialogManager.getInstance().showAlertDialog(context, context.getString(R.string.oops),
                    context.getString(R.string.server_error), dialogListener);
        }
    }

    /**
     * Connection failure alert dialog
     *
     * @param context        Context
     * @param dialogResponse Dialog result
     */
    private static void showNoConnectionError(Context context,
                                              RMAlertDialog.DialogListener dialogResponse) {
        DialogManager.getInstance().showAlertDialog(context, context.getString(R.string.error), context.getString(R.string.no_connection_error),
                null, null, false, dialogResponse);
    }

    /**
     * Session expired alert dialog
     *
     * @param context         Context
     * @param redirectOnLogin Login revisit option
     */
    public static void showSessionExpiredError(final Context context,
                                               final AuthActivity.RedirectOnLogin redirectOnLogin) {
        // The primary tap logs out and opens authentication through NavUtils. The context must
        // therefore be a BaseActivity, since the login call casts it.
        DialogManager.getInstance().showAlertDialog(context, context.getString(R.string.error), context.getString(R.string.session_expired),
                new RMAlertDialog.DialogPrimaryListener() {
                    @Override
                    public void onPrimaryTap(RMAlertDialog dialog) {
                        TorbetoApp.get().logoutApplication();
                        NavUtils.authenticateAfterSessionIsExpired(context, redirectOnLogin);
                    }
                });
    }

    /**
     * Time out error alert dialog
     *
     * @param context        Context
     * @param dialogResponse Dialog result
     */
    private static void showTimeOutError(Context context, RMAlertDialog.DialogListener dialogResponse) {
        // Uses the four-argument showAlertDialog, unlike the other fixed dialogs in this class.
        DialogManager.getInstance().showAlertDialog(context, context.getString(R.string.timeout_error),
                context.getString(R.string.timeout_error_msg), dialogResponse);
    }

    public static int getErrorCode(VolleyError error) {
        // Returns 0 when the body is absent, fails to parse or has no status; otherwise returns
        // the server's status code.
        int errorCode = 0;
        if (error.networkResponse != null && error.networkResponse.data != null) {
            BaseModel errorResponse = new GenericResponseParser(error.networkResponse.data).getParserResponse();
            if (errorResponse != null && errorResponse.getStatus() != null) {
                errorCode = errorResponse.getStatus().getCode();
            }
        }
        return errorCode;
    }

    public static String getErrorMessage(Context context, VolleyError error) {
        String errorMessage = context.getString(R.string.server_error);
        // getParsedResponse returns only models that have a status, so getStatus is non-null here;
        // the body is parsed twice. An empty message falls back to server_error.
        if (getParsedResponse(error) != null) {
            errorMessage = getParsedResponse(error).getStatus().getMessage();
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = context.getString(R.string.server_error);
            }
        }
        return errorMessage;
    }

    /**
     * Falls back to server_error when the body, its status or its message is missing or empty.
     */
    public static String getErrorMessage(@NonNull Context context, @NonNull RequestError error) {
        String errorMessage = context.getString(R.string.server_error);
        if (error.getBody() == null || error.getBody().getStatus() == null) {
            return errorMessage;
        }
        errorMessage = error.getBody().getStatus().getMessage();
        if (StringUtils.isEmptyString(errorMessage)) {
            errorMessage = context.getString(R.string.server_error);
        }
        return errorMessage;

    }

    @Nullable
    public static BaseModel getParsedResponse(VolleyError error) {
        BaseModel response = null;
        if (error.networkResponse == null || error.networkResponse.data == null) {
            return null;
        }

        BaseModel parserResponse = new GenericResponseParser(error.networkResponse.data).getParserResponse();
        // Only a parsed model with a non-null status is returned. A body that parses without a
        // status gives null, the same as no body.
        if (parserResponse != null && parserResponse.getStatus() != null) {
            response = parserResponse;
        }
        return response;
    }

    @Nullable
    public BaseModel getParsedResponse(Context context, VolleyError error, boolean showToastForNoResponse) {
        // Wraps the static parse and, when asked, shows a short server-error toast if nothing
        // usable came back.
        BaseModel parsedResponse = getParsedResponse(error);
        if (parsedResponse == null || parsedResponse.getStatus() == null) {
            if (showToastForNoResponse) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
            return null;
        }
        return parsedResponse;
    }

    public static CheckoutReview getParsedCheckoutResponse(VolleyError error) {
        CheckoutReview response = null;
        if (error.networkResponse == null || error.networkResponse.data == null) {
            return null;
        }

        // Parsed with CheckoutRedeemParser and cast to CheckoutReview. Unlike getParsedResponse,
        // no status is required.
        CheckoutReview parserResponse = (CheckoutReview) new CheckoutRedeemParser(error.networkResponse.data).getParserResponse();
        if (parserResponse != null) {
            response = parserResponse;
        }
        return response;
    }

}
