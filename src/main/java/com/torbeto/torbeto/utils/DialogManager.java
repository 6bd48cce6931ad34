/*
 * Keeps at most one alert dialog showing through a single shared instance. Each showAlertDialog
 * overload first requires a non-finishing Activity context and no dialog of its own already
 * showing, and returns silently otherwise. It then builds an RMAlertDialog from its arguments plus
 * fixed flag values, shows it and keeps it in mDialog, so dismissAlertDialog can close whichever
 * dialog was last shown.
 */
package com.torbeto.torbeto.utils;

import android.app.Activity;
import android.content.Context;

import com.torbeto.torbeto.ui.views.RMAlertDialog;

public class DialogManager {

    private static DialogManager sDialogManager;

    /**
     * The most recent dialog shown, kept after it closes until the next show replaces it.
     */
    private RMAlertDialog mDialog;

    private DialogManager() { }

    public static DialogManager getInstance() {
        if (sDialogManager == null) {
            sDialogManager = new DialogManager();
        }

        return sDialogManager;
    }

    public void showAlertDialog(Context ctx, String title, String message) {
        if (!canShowDialog(ctx)) {
            return;
        }

        // A request made while a dialog is up is dropped, not queued, so the first dialog wins.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        mDialog = new RMAlertDialog(ctx, title, message, null, null, false, false, null);
        mDialog.show();
    }

    private boolean canShowDialog(Context ctx) {
        // Application or service contexts always fail this check, because the dialog needs an
        // Activity window.
        return (ctx != null && (ctx instanceof Activity) && !((Activity) ctx).isFinishing());
    }

    public void showAlertDialog(Context ctx, String title, String message, String positiveText) {
        if (!canShowDialog(ctx)) {
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        mDialog = new RMAlertDialog(ctx, title, message, positiveText, null, false, false, null);
        mDialog.show();
    }

    public void showAlertDialog(Context ctx, String title, String message, final RMAlertDialog.DialogListener l) {
        if (!canShowDialog(ctx)) {
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        mDialog = new RMAlertDialog(ctx, title, message, null, null, false, false, l);
        mDialog.show();
    }

    public void showAlertDialog(Context ctx, String title, String message, String positiveText, final RMAlertDialog.DialogListener l) {
        if (!canShowDialog(ctx)) {
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        mDialog = new RMAlertDialog(ctx, title, message, positiveText, null, false, false, l);
        mDialog.show();
    }

    public void showAlertDialog(Context ctx, String title, String message, String positiveText, String negativeText, final RMAlertDialog.DialogListener l) {
        if (!canShowDialog(ctx)) {
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        // The only overload here that passes true for both flags; the other plain-listener
        // overloads pass false for at least one.
        mDialog = new RMAlertDialog(ctx, title, message, positiveText, negativeText, true, true, l);
        mDialog.show();
    }

    public void showAlertDialog(Context ctx, String title, String message, String positiveText, String negativeText, boolean isCancelable, final RMAlertDialog.DialogListener l) {
        if (!canShowDialog(ctx)) {
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        // Forwards the caller's isCancelable into the flag that other overloads hard-code.
        mDialog = new RMAlertDialog(ctx, title, message, positiveText, negativeText, isCancelable, false, l);
        mDialog.show();
    }

    public void showAlertDialog(Context ctx, String title, String message, String positiveText, String negativeText, int inputType, String hint,
                                String initialText, String sizeParam, boolean dismiss, boolean isEditable, boolean isSingleLine, boolean passwordVisible,
                                final RMAlertDialog.DialogWithEditorListener l) {
        if (!canShowDialog(ctx)) {
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        // Builds the dialog through the editor constructor and reports to a
        // DialogWithEditorListener in place of DialogListener.
        mDialog = new RMAlertDialog(ctx, title, message, positiveText, negativeText, inputType, hint, initialText, sizeParam, dismiss, isEditable, isSingleLine, passwordVisible, l);
        mDialog.show();
    }

    public void showAlertDialog(Context context, String title, String message, String positiveText, String negativeText, String neutralText, RMAlertDialog.DialogListener l) {
        if (!canShowDialog(context)) {
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        mDialog = new RMAlertDialog(context, title, message, positiveText, negativeText, neutralText, true, false, l);
        mDialog.show();
    }

    public void dismissAlertDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                // Dismissing after the window has been detached can throw
                // IllegalArgumentException; it is only printed.
                mDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
