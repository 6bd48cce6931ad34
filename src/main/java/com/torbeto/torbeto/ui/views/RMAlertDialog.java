/*
 * An alert dialog with its own layout: a title, a message, optional warning or error text, an
 * optional text input, and one or two buttons in a horizontal or vertical row. Each constructor
 * stores its settings and then calls init, which inflates the layout and applies them to the
 * views. show only displays the dialog while the creating Activity is referenced and not
 * finishing. Button taps and IME actions go to whichever listeners were supplied, each receiving
 * the dialog itself, and mDismissImmediately decides whether a tap also dismisses.
 */
package com.torbeto.torbeto.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

import java.lang.ref.WeakReference;

public class RMAlertDialog extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * The two listener constructors keep this default of true; only the editor constructor can
     * turn it off, leaving dismissal to the listener.
     */
    private boolean mDismissImmediately = true;
    /**
     * Starts as a reference to null, so a dialog built from a non-Activity context never shows,
     * because show requires a referenced Activity.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    /**
     * Passed to every listener callback; it points to this dialog.
     */
    private RMAlertDialog mSelf;

    /**
     * Application context, used for colours, resources and AppUtils; the Activity itself is held
     * only through mActivity.
     */
    private final Context mContext;
    private final String mTitle;
    private final String mMessage;
    private String mErrorMessage;
    private String mHint;
    private int mInputType;
    private String mActionButtonText;
    private final String mPrimaryButtonText;
    private final String mSecondaryButtonText;
    private DialogPrimaryListener mPrimaryListener;
    private DialogSecondaryListener mSecondaryListener;
    private DialogWithEditorListener mEditorListener;
    private final boolean mIsSecondaryButtonIncluded;
    private EditText mInputField;
    private boolean mIsInputFieldShown;
    /**
     * Only the editor constructor sets this. The other constructors leave it false, so their
     * dialogs cannot be cancelled with back or by a touch outside.
     */
    private boolean mCancellable;
    /**
     * Shown only when non-null; otherwise the warning view keeps the visibility it has in the
     * layout.
     */
    @Nullable private String mWarningMessage;
    /**
     * Chooses which of the two button rows is visible and gets the button text.
     */
    private boolean mVerticalLayout;

    /**
     * Input dialog. It is the only constructor that sets the hint, input type, IME action label,
     * error text, cancellability and immediate-dismiss flag. mVerticalLayout stays false, so it
     * always uses the horizontal button row.
     */
    public RMAlertDialog(Context context, String title, String message, String errorMessage, String hint, int inputType,
                         String actionButtonText, String primaryButtonText, String secondaryButtonText,
                         boolean isSecondaryButtonIncluded, boolean isInputFieldShown, boolean dismissImmediately,
                         boolean cancellable, DialogWithEditorListener editorListener) {
        super(context);
        mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            // This is to be used to avoid showing the alert when activity is already destroyed.
            mActivity = new WeakReference<>((Activity) context);
        }
        mTitle = title;
        mMessage = message;
        mErrorMessage = errorMessage;
        mHint = hint;
        mInputType = inputType;
        mActionButtonText = actionButtonText;
        mPrimaryButtonText = primaryButtonText;
        mSecondaryButtonText = secondaryButtonText;
        mIsSecondaryButtonIncluded = isSecondaryButtonIncluded;
        mIsInputFieldShown = isInputFieldShown;
        mDismissImmediately = dismissImmediately;
        mCancellable = cancellable;
        mEditorListener = editorListener;
        mSelf = this;
        init(context);
    }

    /**
     * Listener dialog with an optional warning line. dialogListener must be a
     * DialogPrimaryListener or a DialogSecondaryListener, because any other DialogListener type
     * fails the cast below. A null listener leaves both fields null.
     */
    public RMAlertDialog(Context context, String title, String message, @Nullable String warningMessage, String
            primaryButtonText, String secondaryButtonText, boolean isSecondaryButtonIncluded, boolean verticalLayout,
                         DialogListener dialogListener) {
        super(context);
        mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            // This is to be used to avoid showing the alert when activity is already destroyed.
            mActivity = new WeakReference<>((Activity) context);
        }
        mTitle = title;
        mMessage = message;
        mWarningMessage = warningMessage;
        mPrimaryButtonText = primaryButtonText;
        mSecondaryButtonText = secondaryButtonText;
        mIsSecondaryButtonIncluded = isSecondaryButtonIncluded;
        mVerticalLayout = verticalLayout;
        if (dialogListener instanceof DialogSecondaryListener) {
            mSecondaryListener = (DialogSecondaryListener) dialogListener;
        } else {
            mPrimaryListener = (DialogPrimaryListener) dialogListener;
        }
        init(context);
    }

    /**
     * Same as the warning constructor but with no warning; the input field stays hidden because
     * mIsInputFieldShown is false.
     */
    public RMAlertDialog(Context context, String title, String message, String primaryButtonText, String
                    secondaryButtonText, boolean isSecondaryButtonIncluded, boolean verticalLayout, DialogListener
                    dialogListener) {
        super(context);
        mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            // This is to be used to avoid showing the alert when activity is already destroyed.
            mActivity = new WeakReference<>((Activity) context);
        }
        mTitle = title;
        mMessage = message;
        mPrimaryButtonText = primaryButtonText;
        mSecondaryButtonText = secondaryButtonText;
        mIsSecondaryButtonIncluded = isSecondaryButtonIncluded;
        mVerticalLayout = verticalLayout;
        if (dialogListener instanceof DialogSecondaryListener) {
            mSecondaryListener = (DialogSecondaryListener) dialogListener;
        } else {
            mPrimaryListener = (DialogPrimaryListener) dialogListener;
        }
        init(context);
    }

    /**
     * Each constructor runs this after setting its fields, because every view is filled from them
     * here. requestWindowFeature has to come before setContentView, as Android rejects feature
     * requests once content is set.
     */
    private void init(Context context) {
        mSelf = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int transparent = ContextCompat.getColor(mContext, R.color.transparent);
        // Replaces the default window background with a transparent one, leaving the look to the
        // layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(transparent));
        setContentView(R.layout.layout_alert_dialog);
        setCancelable(this.mCancellable);
        mInputField = (EditText) findViewById(R.id.inputField);
        RMTextView title = (RMTextView) findViewById(com.appboy.ui.R.id.title);
        RMTextView message = (RMTextView) findViewById(com.torbeto.analytics.R.id.message);
        RMTextView warningMessage = (RMTextView) findViewById(R.id.warningMessage);
        RMTextView errorMessage = (RMTextView) findViewById(R.id.errorMessage);
        View verticalLayout = findViewById(R.id.verticalLayout);
        View horizontalLayout = findViewById(R.id.horizontalLayout);
        RMButton primaryButton = (RMButton) findViewById(R.id.primaryButton);
        RMButton vPrimaryButton = (RMButton) findViewById(R.id.vPrimaryButton);
        RMButton secondaryButton = (RMButton) findViewById(R.id.secondaryButton);
        RMButton vSecondaryButton = (RMButton) findViewById(R.id.vSecondaryButton);


        title.setText(mTitle);
        message.setText(mMessage);
        // The error text is always set but its visibility is left to the layout; a null value
        // shows no text.
        errorMessage.setText(mErrorMessage);
        mInputField.setHint(this.mHint);
        mInputField.setVisibility(this.mIsInputFieldShown
                ? View.VISIBLE : View.GONE);
        mInputField.setImeActionLabel(mActionButtonText, EditorInfo.IME_ACTION_GO);
        mInputField.setInputType(this.mInputType);
        // Title and message are hidden only when null; an empty string leaves the view visible.
        title.setVisibility(mTitle != null ? View.VISIBLE : View.GONE);
        message.setVisibility(mMessage != null ? View.VISIBLE : View.GONE);
        // Both secondary buttons follow the flag, but only the row chosen by mVerticalLayout is
        // visible, so one pair is hidden either way.
        secondaryButton.setVisibility(mIsSecondaryButtonIncluded ? View.VISIBLE : View.GONE);
        vSecondaryButton.setVisibility(mIsSecondaryButtonIncluded ? View.VISIBLE : View.GONE);
        verticalLayout.setVisibility(mVerticalLayout ? View.VISIBLE : View.GONE);
        horizontalLayout.setVisibility(mVerticalLayout ? View.GONE : View.VISIBLE);

        // All four buttons share onClick, which tells them apart by id.
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        vPrimaryButton.setOnClickListener(this);
        vSecondaryButton.setOnClickListener(this);

        mInputField.setOnEditorActionListener(this);

        // Only the visible row gets text. A null primary text falls back to the ok string, while a
        // null secondary text is set as it is.
        if (mVerticalLayout) {
            vPrimaryButton.setText(mPrimaryButtonText != null ? mPrimaryButtonText : context.getString(R.string.ok));
            vSecondaryButton.setText(mSecondaryButtonText);
        } else {
            primaryButton.setText(mPrimaryButtonText != null ? mPrimaryButtonText : context.getString(R.string.ok));
            secondaryButton.setText(mSecondaryButtonText);
        }
        if (!mIsSecondaryButtonIncluded) {
            // This is to stretch the primary button when secondary button is not given
            primaryButton.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }

        if (mWarningMessage != null) {
            warningMessage.setVisibility(View.VISIBLE);
            warningMessage.setText(mWarningMessage);
        }
    }

    @Override
    public void show() {
        // Without a referenced Activity that is not finishing, the dialog is not shown and no
        // error is raised.
        if (mActivity.get() != null && !mActivity.get().isFinishing()) {
            // still open
            super.show();
        }
        // This needs only a referenced Activity and a visible input field. The keyboard is
        // requested after default_handler_delay milliseconds on a Handler bound to the calling
        // thread's Looper.
        if (mActivity.get() != null && this.mIsInputFieldShown) {
            final AppUtils appUtils = AppUtils.getInstance(mContext);
            int handlerDelay = mContext.getResources().getInteger(R.integer.default_handler_delay);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    appUtils.showKeyboard(mInputField);
                }
            }, handlerDelay);
        }
    }

    @Override
    public void onClick(View view) {
        // Horizontal and vertical buttons map to the same actions.
        switch (view.getId()) {
            case R.id.primaryButton:
            case R.id.vPrimaryButton:
                // Every supplied listener is called, in the order primary, secondary, editor. Each
                // gets the dialog, so it can read the input or dismiss when mDismissImmediately is
                // false.
                if (mPrimaryListener != null) {
                    mPrimaryListener.onPrimaryTap(mSelf);
                }
                if (mSecondaryListener != null) {
                    mSecondaryListener.onPrimaryTap(mSelf);
                }
                if (mEditorListener != null) {
                    mEditorListener.onPrimaryTap(mSelf);
                }
                if (mDismissImmediately) {
                    dismiss();
                }
                break;
            case R.id.secondaryButton:
            case R.id.vSecondaryButton:
                // Secondary taps reach only the secondary and editor listeners; a
                // DialogPrimaryListener is not notified.
                if (mSecondaryListener != null) {
                    mSecondaryListener.onSecondaryTap(mSelf);
                }
                if (mEditorListener != null) {
                    mEditorListener.onSecondaryTap(mSelf);
                }
                if (mDismissImmediately) {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After dismissal, taps no longer reach the primary or secondary listeners;
        // mEditorListener is not cleared.
        mSecondaryListener = null;
        mPrimaryListener = null;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Forwards every IME action, such as IME_ACTION_GO from the label set in init; event may
        // be null when the action did not come from a key.
        if (mEditorListener != null) {
            mEditorListener.onEditorAction(v, actionId, event, mSelf);
        }
        // Returning true marks the action as handled even when no listener is set, so the editor's
        // default action handling does not run.
        return true;
    }

    /**
     * Marker type taken by the listener constructors; the real callbacks come from the
     * sub-interfaces, chosen by instanceof.
     */
    public interface DialogListener {

    }

    public interface DialogPrimaryListener extends DialogListener {

        void onPrimaryTap(RMAlertDialog dialog);

    }

    public interface DialogSecondaryListener extends DialogListener {
        /**
         * Also called for primary taps, so one object can handle both buttons.
         */
        void onPrimaryTap(@Nullable RMAlertDialog dialog);

        void onSecondaryTap(@Nullable RMAlertDialog dialog);
    }

    public interface DialogWithEditorListener extends DialogListener {

        void onPrimaryTap(RMAlertDialog dialog);

        void onSecondaryTap(RMAlertDialog dialog);

        /**
         * Receives each IME action from the input field together with this dialog.
         */
        void onEditorAction(TextView v, int actionId, KeyEvent event, RMAlertDialog dialog);

    }
}
