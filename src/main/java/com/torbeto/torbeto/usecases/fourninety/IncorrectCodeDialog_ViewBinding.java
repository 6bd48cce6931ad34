/*
 * Binds IncorrectCodeDialog's four view fields and its two click handlers from an inflated view,
 * in the form ButterKnife.bind uses. unbind clears those fields and listeners so the views no
 * longer refer to the dialog.
 */
package com.torbeto.torbeto.usecases.fourninety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appboy.ui.R;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

public class IncorrectCodeDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind finds it null and throws.
     */
    private IncorrectCodeDialog target;

    /**
     * The button views are kept here so unbind can remove their click listeners.
     */
    private View positiveButtonView;
    private View cancelButtonView;

    @UiThread
    public IncorrectCodeDialog_ViewBinding(final IncorrectCodeDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RMTextView.class);
        target.content = Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.content, "field 'content'", RMTextView.class);

        View positiveButtonClickView = Utils.findRequiredView(source, com.torbeto.torbeto.R.id.positive_button, "field 'positiveButton' and method 'onPositiveClick'");
        target.positiveButton = Utils.castView(positiveButtonClickView, com.torbeto.torbeto.R.id.positive_button, "field 'positiveButton'", RMButton.class);
        positiveButtonView = positiveButtonClickView;
        // DebouncingOnClickListener drops repeat clicks posted close together, so a double tap
        // calls onPositiveClick once.
        positiveButtonClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPositiveClick();
            }
        });

        View cancelButtonClickView = Utils.findRequiredView(source, com.torbeto.torbeto.R.id.cancel_button, "field 'cancelButton' and method 'onCancelClick'");
        target.cancelButton = Utils.castView(cancelButtonClickView, com.torbeto.torbeto.R.id.cancel_button, "field 'cancelButton'", RMButton.class);
        cancelButtonView = cancelButtonClickView;
        cancelButtonClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancelClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local variable because the field is cleared before the
        // dialog's fields are nulled.
        IncorrectCodeDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.content = null;
        target.positiveButton = null;
        target.cancelButton = null;

        // Listeners are removed so the button views stop holding the anonymous listeners, which
        // refer to the dialog.
        positiveButtonView.setOnClickListener(null);
        positiveButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
