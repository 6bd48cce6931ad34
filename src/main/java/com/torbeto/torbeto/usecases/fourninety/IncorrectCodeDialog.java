/*
 * A dialog fragment with a title, a body and two buttons whose texts come from the arguments
 * bundle built by newInstance, so they are restored when the fragment is recreated. When attached,
 * it looks up a parent that implements its listener and throws if none exists. A positive click
 * notifies the parent and then dismisses the dialog; every dismissal reports to the parent.
 */
package com.torbeto.torbeto.usecases.fourninety;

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

public class IncorrectCodeDialog extends AppCompatDialogFragment {

    /**
     * Argument keys written by newInstance and read in onCreateView.
     */
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_CONTENT = "arg_content";
    private static final String ARG_POSITIVE_BUTTON_TEXT = "arg_positive_button_text";
    private static final String ARG_CANCEL_BUTTON_TEXT = "arg_cancel_button_text";

    public static IncorrectCodeDialog newInstance(@NonNull String title,
                                                  @NonNull String content,
                                                  @NonNull String positiveButtonText,
                                                  @NonNull String cancelButtonText) {
        IncorrectCodeDialog fragment = new IncorrectCodeDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        args.putString(ARG_POSITIVE_BUTTON_TEXT, positiveButtonText);
        args.putString(ARG_CANCEL_BUTTON_TEXT, cancelButtonText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The positive callback receives the dialog itself. Because a positive click also dismisses
     * the dialog, a listener sees the positive call followed by the dismiss call.
     */
    interface OnFragmentInteractionListener {
        void onTwoButtonsHasContentDialogPositive(AppCompatDialogFragment dialogFragment);

        void onTwoButtonsHasContentDialogDismiss();
    }

    @BindView(R.id.title)
    protected RMTextView title;
    @BindView(R.id.content)
    protected RMTextView content;
    @BindView(R.id.positive_button)
    protected RMButton positiveButton;
    @BindView(R.id.cancel_button)
    protected RMButton cancelButton;

    private OnFragmentInteractionListener mParent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent is found through FragmentUtils; without one, attaching throws
        // ClassCastException, so later callbacks can rely on mParent being non-null.
        OnFragmentInteractionListener parent = FragmentUtils.getParent(this, OnFragmentInteractionListener.class);
        if (parent != null) {
            this.mParent = parent;
        } else {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_incorrect_code, container, false);
        // The bound fields are null until this call, so it must come before the setText calls.
        ButterKnife.bind(this, view);

        title.setText(getArguments().getString(ARG_TITLE));
        content.setText(getArguments().getString(ARG_CONTENT));
        positiveButton.setText(getArguments().getString(ARG_POSITIVE_BUTTON_TEXT));
        cancelButton.setText(getArguments().getString(ARG_CANCEL_BUTTON_TEXT));

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, whether caused by the positive button, the cancel button, or
        // any other close.
        mParent.onTwoButtonsHasContentDialogDismiss();
    }

    @OnClick(R.id.positive_button)
    public void onPositiveClick() {
        // The parent is notified before dismiss(), so its positive handler runs before its dismiss
        // handler.
        mParent.onTwoButtonsHasContentDialogPositive(this);
        dismiss();
    }

    @OnClick(R.id.cancel_button)
    public void onCancelClick() {
        dismiss();
    }
}
