/*
 * Two-button confirmation dialog whose title, message and button labels come from fragment
 * arguments set in newInstance, so they survive recreation. On attach it finds an
 * OnFragmentInteractionListener through FragmentUtils.getParent and fails at once if none is
 * found. Clicks and cancellation are forwarded to that listener. The positive button hides itself
 * and turns the cancel button into a wait label before notifying the listener, which receives the
 * dialog itself.
 */
package com.torbeto.torbeto.usecases.membership;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.utils.FragmentUtils;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

public class SubscribeDialog extends AppCompatDialogFragment{

    private static final String ARG_TITLE = "mTitle";
    private static final String ARG_CONTENT = "mContent";
    private static final String ARG_POSITIVE_TEXT = "positive_text";
    private static final String ARG_CANCEL_TEXT = "cancel_text";

    @BindView(R.id.title)
    protected RMTextView mTitle;

    @BindView(R.id.dialog_content)
    protected RMTextView mContent;

    @BindView(R.id.positive_button)
    protected RMButton mPositiveButton;

    @BindView(R.id.cancel_button)
    protected RMButton mCancelButton;

    private OnFragmentInteractionListener mParent;

    public static SubscribeDialog newInstance(CharSequence title, CharSequence content,
            CharSequence positiveButtonText, CharSequence cancelButtonText) {
        SubscribeDialog dialogFragment = new SubscribeDialog();
        Bundle bundle = new Bundle();
        bundle.putCharSequence(ARG_TITLE, title);
        bundle.putCharSequence(ARG_CONTENT, content);
        bundle.putCharSequence(ARG_POSITIVE_TEXT, positiveButtonText);
        bundle.putCharSequence(ARG_CANCEL_TEXT, cancelButtonText);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View view;
        view = inflater.inflate(R.layout.dialog_membership_two_button, container, false);
        ButterKnife.bind(this, view);

        // Relies on the dialog being built through newInstance, since getArguments() is otherwise
        // null.
        mTitle.setText(getArguments().getCharSequence(ARG_TITLE));
        mContent.setText(getArguments().getCharSequence(ARG_CONTENT));

        mPositiveButton.setText(getArguments().getCharSequence(ARG_POSITIVE_TEXT));
        mCancelButton.setText(getArguments().getCharSequence(ARG_CANCEL_TEXT));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        final OnFragmentInteractionListener parent = FragmentUtils
                .getParent(this, OnFragmentInteractionListener.class);

        // A missing listener fails here at attach time rather than later at the first click.
        if (parent == null) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        mParent = parent;
    }

    @Override
    public void onDetach() {
        // Cleared on detach so the dialog no longer refers to its host after leaving it.
        mParent = null;
        super.onDetach();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs for back presses and outside taps; the cancel button notifies the same listener
        // method itself.
        mParent.onSubscribeDialogCancel();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.cancel_button)
    protected void onCancelClick() {
        mParent.onSubscribeDialogCancel();
        // dismissAllowingStateLoss lets the dismiss go ahead even after the host has saved its
        // state.
        this.dismissAllowingStateLoss();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.positive_button)
    protected void onPositiveClick() {
        // With the positive button gone, this dialog cannot send a second subscribe; the cancel
        // button stays usable, showing the wait text.
        mPositiveButton.setVisibility(View.GONE);
        mCancelButton.setText(getString(R.string.please_wait));
        mParent.onSubscribeDialogSubscribeClick(this);
    }

    /**
     * Implemented by the host that onAttach finds; one method covers every cancel path, and the
     * other hands over the dialog when the user confirms.
     */
    public interface OnFragmentInteractionListener {
        void onSubscribeDialogCancel();
        void onSubscribeDialogSubscribeClick(@NonNull SubscribeDialog dialog);
    }

}
