/*
 * Shows a dialog for a list title and description that either creates a new list or, when built
 * with an existing list in its arguments, renames that list. onCreateDialog injects the API,
 * inflates and binds the form, and prefills it in edit mode. A text watcher on the title keeps
 * save enabled only while the title is non-empty. Saving validates the title, locks the form into
 * a loading state and sends one request. Its callbacks unlock the form and post a result event on
 * the shared bus, and on success they also dismiss the dialog.
 */
package com.torbeto.torbeto.usecases.my_list.create_list;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

import javax.inject.Inject;

public class EditOrCreateListDialog extends AppCompatDialogFragment implements TextWatcher {

    @Inject
    protected TorbetoApi mTorbetoApi;

    @Inject
    protected NetworkUtils mNetworkUtils;

    @BindView(R.id.input_list_title)
    protected EditText mTitleInput;

    @BindView(R.id.input_list_description)
    protected EditText mDescriptionInput;

    @BindView(R.id.cancel)
    protected RMButton mCancelButton;

    @BindView(R.id.save)
    protected RMButton mCreateListButton;

    @BindView(R.id.input_layout_title)
    protected TextInputLayout mTitleInputLayout;

    @BindView(R.id.title)
    protected RMTextView mTitle;

    /**
     * Both requests use this one tag so onDestroyView can cancel them together.
     */
    private static final String VOLLEY_TAG = EditOrCreateListDialog.class.getSimpleName();
    private static final String ARG_LIST = "list";

    public static EditOrCreateListDialog newInstance() {
        Bundle args = new Bundle();
        EditOrCreateListDialog fragment = new EditOrCreateListDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds through the no-argument factory, then replaces its empty arguments with ones holding
     * the list, so hasList is true and the dialog opens in edit mode.
     */
    public static EditOrCreateListDialog newInstance(ListCollectionItems list) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_LIST, list);
        EditOrCreateListDialog fragment = newInstance();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection has to come first, because the save click handlers use mTorbetoApi.
        TorbetoApp.get().getTorbetoComponent().inject(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        createDialogView(builder);

        return createDialog(builder);
    }

    private void createDialogView(AlertDialog.Builder builder) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.dialog_create_list, null);
        builder.setView(view);
        ButterKnife.bind(this, view);

        // In edit mode the title is prefilled and save stays enabled. In create mode save starts
        // disabled until afterTextChanged sees a non-empty title.
        if (hasList()) {
            mTitle.setText(R.string.edit_list);
            ListCollectionItems list = getArguments().getParcelable(ARG_LIST);
            mTitleInput.setText(list.getTitle());
            mDescriptionInput.setText(list.getDescription());
        } else {
            mCreateListButton.setEnabled(false);
        }

        mTitleInput.addTextChangedListener(this);
    }

    /**
     * The mode depends only on whether the key is present, so it reads the same on every call
     * while the dialog lives.
     */
    private boolean hasList() {
        return getArguments().containsKey(ARG_LIST);
    }

    @OnClick(R.id.cancel)
    public void onClickCancel() {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.save)
    public void onClickCreateList() {
        // Stops before any request when the title is empty, leaving the form editable.
        if (!validateTitle()) return;

        hideKeyBoard();
        showProgress();

        if (hasList()) {
            sendRenameRequest();
        } else {
            sendCreateRequest();
        }
    }

    private void sendCreateRequest() {
        mTorbetoApi.createList(VOLLEY_TAG,
                mTitleInput.getText().toString(),
                mDescriptionInput.getText().toString(),
                new Response.Listener<ListCollectionItems>() {
                    @Override
                    public void onResponse(ListCollectionItems response) {
                        hideProgress();
                        BusProvider.getInstance().post(new ListCreatedEvent(response));
                        dismissAllowingStateLoss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Both failure paths post ListCreatedErrorEvent, even for a rename. They
                        // leave the dialog open with the form enabled again.
                        hideProgress();
                        BusProvider.getInstance().post(new ListCreatedErrorEvent());
                        NetworkUtils.showError(getActivity(), error);
                    }
                });
    }

    private void sendRenameRequest() {
        // The original list is read again only for its id; the title and description come from the
        // current inputs.
        ListCollectionItems list = getArguments().getParcelable(ARG_LIST);
        mTorbetoApi.renameList(VOLLEY_TAG,
                list.getId(),
                mTitleInput.getText().toString(),
                mDescriptionInput.getText().toString(),
                new Response.Listener<ListCollectionItems>() {
                    @Override
                    public void onResponse(ListCollectionItems response) {
                        hideProgress();
                        BusProvider.getInstance().post(new ListEditedEvent(response));
                        dismissAllowingStateLoss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        BusProvider.getInstance().post(new ListCreatedErrorEvent());
                        NetworkUtils.showError(getActivity(), error);
                    }
                });
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTitleInput.getWindowToken(), 0);
    }

    /**
     * Hiding cancel and disabling both inputs keeps the form fixed while the request is pending.
     * hideProgress reverses each of these steps.
     */
    private void showProgress() {
        mCancelButton.setVisibility(View.GONE);
        mCreateListButton.setLoading(true);
        mTitleInput.setEnabled(false);
        mDescriptionInput.setEnabled(false);
    }

    private void hideProgress() {
        mCancelButton.setVisibility(View.VISIBLE);
        mCreateListButton.setLoading(false);
        mTitleInput.setEnabled(true);
        mDescriptionInput.setEnabled(true);
    }

    private AlertDialog createDialog(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        mTitleInput.requestFocus();
        // Focusing the title and setting SOFT_INPUT_STATE_VISIBLE opens the keyboard as soon as
        // the dialog appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks the API to cancel requests still pending under VOLLEY_TAG, then detaches the
        // watcher as the view goes away.
        mTorbetoApi.cancelAll(VOLLEY_TAG);
        mTitleInput.removeTextChangedListener(this);
    }

    private boolean validateTitle() {
        // Only an empty string fails; a title made of spaces passes. On failure the layout shows
        // the error, the field takes focus and the activity window is asked to keep the keyboard
        // visible.
        if (mTitleInput.getText().toString().isEmpty()) {
            mTitleInputLayout.setError(getString(R.string.title_required));
            requestFocus(mTitleInput);
            return false;
        } else {
            // Turning the error off also removes any message left by an earlier failed attempt.
            mTitleInputLayout.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no-op
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the title field rather than s. The two are the same because this watcher is only
        // added to mTitleInput.
        String title = mTitleInput.getText().toString();
        mCreateListButton.setEnabled(!TextUtils.isEmpty(title));
    }
}
