/*
 * Connects an OTP fragment to its layout with Butter Knife. The constructor looks up the code
 * field and the two buttons in the given root view and stores them in the fragment. It also
 * attaches debounced click listeners that call the fragment's resend and confirm handlers. unbind
 * reverses this: it clears the fragment's view fields and the listeners, so the views no longer
 * reach the fragment.
 */
package com.torbeto.torbeto.usecases.fourninety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMEditText;

public class FourNinetyOtpFragment_ViewBinding implements Unbinder {
    private FourNinetyOtpFragment target;

    /**
     * Kept only so unbind can detach the click listener; it is nulled afterwards.
     */
    private View viewResendButton;

    private View viewPositiveButton;

    @UiThread
    public FourNinetyOtpFragment_ViewBinding(final FourNinetyOtpFragment target, View source) {
        this.target = target;

        View view;
        // The required lookups fail with the quoted description if the id is absent from source,
        // so each of these views must exist in the layout.
        target.mOtpEdit = Utils.findRequiredViewAsType(source, R.id.otp_edit, "field 'mOtpEdit'", RMEditText.class);
        view = Utils.findRequiredView(source, R.id.resend_button, "field 'mResendButton' and method 'onResendClick'");
        target.mResendButton = Utils.castView(view, R.id.resend_button, "field 'mResendButton'", RMButton.class);
        viewResendButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResendClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.positive_button, "field 'mPositiveButton' and method 'onConfirmClick'");
        target.mPositiveButton = Utils.castView(view, R.id.positive_button, "field 'mPositiveButton'", RMButton.class);
        viewPositiveButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FourNinetyOtpFragment target = this.target;
        // A second call to unbind fails here, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOtpEdit = null;
        target.mResendButton = null;
        target.mPositiveButton = null;

        viewResendButton.setOnClickListener(null);
        viewResendButton = null;
        viewPositiveButton.setOnClickListener(null);
        viewPositiveButton = null;
    }
}
