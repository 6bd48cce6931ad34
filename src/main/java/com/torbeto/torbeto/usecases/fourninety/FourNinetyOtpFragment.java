/*
 * Shows the one-time-code step of the campaign flow and acts as its MVP view. It builds a
 * FourNinetyOtpModel and a FourNinetyOtpPresenter, forwards lifecycle events, typed text and
 * button taps to the presenter, and renders what the presenter requests. The campaign and phone
 * number come from the arguments written by newInstance, and the calling code and maximum phone
 * length are injected. The send-code cooldown lives in the host activity, reached through
 * OnFragmentInteractionListener. Success and incorrect-code dialogs requested after state is saved
 * are kept as flags, saved in the bundle and shown on the next onStart.
 */
package com.torbeto.torbeto.usecases.fourninety;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsScreenName;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.ui.SingleButtonHasContentDialog;
import com.torbeto.torbeto.usecases.fourninety.api.response.Campaign;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMEditText;

import javax.inject.Inject;
import javax.inject.Named;

public class FourNinetyOtpFragment extends BaseFragment implements
        FourNinetyOtpContract.MvpView,
        SendCodeCoolDownCallback,
        SingleButtonHasContentDialog.OnFragmentInteractionListener,
        IncorrectCodeDialog.OnFragmentInteractionListener {

    /**
     * Argument keys written by newInstance and read again on each use instead of being cached in
     * fields.
     */
    private static final String ARG_CAMPAIGN = "arg_campaign";
    private static final String ARG_PHONE_NUMBER = "arg_phone_number";

    /**
     * Bundle keys for the pending-dialog flags, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String SAVED_SHOULD_SHOW_SUCCESS_DIALOG = "saved_should_show_success";
    private static final String SAVED_SHOULD_SHOW_INCORRECT_DIALOG = "saved_should_show_incorrect";

    /**
     * Created in onCreate, so it is null before then.
     */
    private FourNinetyOtpContract.MvpPresenter mPresenter;

    /**
     * Implemented by the host activity; onAttach fails at once if the context does not implement
     * it.
     */
    interface OnFragmentInteractionListener {

        void quit();

        void setToolbarHomeBehavior(@NonNull FourNinetyActivity.ToolbarHomeBehavior behavior);

        void setActionBarTitleWithTorbetoFont(String title);

        boolean isSendCodeReady();

        void onSendCodeClick();
    }

    /*
    Injected dependencies
     */
    @Inject @Named("callingCode") protected String mCallingCode;
    /**
     * Both are filled by injection in onCreate. mPhoneMaxLength goes to the presenter, and
     * mCallingCode is reduced to its digits before each presenter call.
     */
    @Inject @Named("phoneMaxLength") protected int mPhoneMaxLength;

    @BindView(R.id.positive_button) RMButton mPositiveButton;
    @BindView(R.id.resend_button) RMButton mResendButton;
    @BindView(R.id.otp_edit) RMEditText mOtpEdit;

    /**
     * True from onSaveInstanceState until the next onStart. While it is true, committing a
     * fragment transaction would throw IllegalStateException, so dialog requests are deferred.
     */
    private boolean mIsSavedStateCalled = false;
    /**
     * Pending-dialog flags: set when a dialog cannot be shown yet, cleared when it is shown, saved
     * in the bundle and replayed in onStart.
     */
    private boolean mShouldShowSuccessDialog = false;
    private boolean mShouldShowIncorrectDialog = false;

    private OnFragmentInteractionListener mParent;

    /**
     * Set only when the incorrect-code dialog reports its positive button, so
     * dismissIncorrectCodeDialog does nothing before that.
     */
    private DialogFragment mIncorrectDialog;

    public static FourNinetyOtpFragment newInstance(@NonNull Campaign campaign,
                                                    @NonNull String mobileNumber) {
        FourNinetyOtpFragment fragment = new FourNinetyOtpFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_CAMPAIGN, campaign);
        arguments.putString(ARG_PHONE_NUMBER, mobileNumber);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mParent = (OnFragmentInteractionListener) context;
        }
        catch(ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the detached fragment holds no reference to the activity; any use of mParent
        // after this throws NullPointerException.
        mParent = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dependency injection
        TorbetoApp.get().getTorbetoComponent().inject(this);

        setHasOptionsMenu(true);

        // Initialization
        if (savedInstanceState != null) {
            mShouldShowIncorrectDialog = savedInstanceState.getBoolean(SAVED_SHOULD_SHOW_INCORRECT_DIALOG);
            mShouldShowSuccessDialog = savedInstanceState.getBoolean(SAVED_SHOULD_SHOW_SUCCESS_DIALOG);
        }

        // The callback can only be set once the presenter exists, because the presenter is also
        // the model's callback; the cast throws ClassCastException if the presenter does not
        // implement MvpModelCallback.
        FourNinetyOtpContract.MvpModel model = new FourNinetyOtpModel(mTorbetoApi);
        mPresenter = new FourNinetyOtpPresenter(this, model, mPhoneMaxLength, mAnalytics);
        model.setCallback((FourNinetyOtpContract.MvpModelCallback) mPresenter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter restores its own state here from the bundle it wrote in
        // onSaveInstanceState.
        mPresenter.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        final ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        // Without a support action bar, neither the title nor the toolbar home behavior is set.
        if (actionBar == null) {
            return;
        }

        mParent.setActionBarTitleWithTorbetoFont(getString(R.string.four_ninety_otp_title));
        actionBar.show();
        mParent.setToolbarHomeBehavior(FourNinetyActivity.ToolbarHomeBehavior.BACK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fourninety_otp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the watcher and filter are attached, since the fields are null
        // until then.
        ButterKnife.bind(this, view);
        mOtpEdit.addTextChangedListener(mOtpWatcher);
        // setFilters replaces any filters the view already had with a single cap of OTP_LENGTH
        // characters.
        mOtpEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                FourNinetyOtpContract.OTP_LENGTH)});
        mOtpEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mOtpEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Cleared first so the replayed dialogs below are shown rather than deferred again.
        mIsSavedStateCalled = false;
        if (mShouldShowIncorrectDialog) {
            showIncorrectCodeDialog();
        }
        if (mShouldShowSuccessDialog) {
            showSuccessDialog();
        }

        Campaign campaign = getArguments().getParcelable(ARG_CAMPAIGN);
        String phoneNumber = getArguments().getString(ARG_PHONE_NUMBER);

        // A missing phone number argument fails here, before the presenter is reached.
        if (phoneNumber == null) {
            throw new NullPointerException("mobileNumber is null");
        }
        // Passes the code field's current text together with the activity's cooldown flag.
        mPresenter.onStart(String.valueOf(campaign.getId()), StringUtils.extractDigits(mCallingCode), phoneNumber, mOtpEdit.getText().toString(), mParent.isSendCodeReady());
    }

    @Override
    public void onResume() {
        super.onResume();
        Campaign campaign = getArguments().getParcelable(ARG_CAMPAIGN);
        // The campaign id is read from the arguments again on every resume.
        mPresenter.onResume(String.valueOf(campaign.getId()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes its own state into the same bundle after the dialog flags.
        mIsSavedStateCalled = true;
        outState.putBoolean(SAVED_SHOULD_SHOW_SUCCESS_DIALOG, mShouldShowSuccessDialog);
        outState.putBoolean(SAVED_SHOULD_SHOW_INCORRECT_DIALOG, mShouldShowIncorrectDialog);
        mPresenter.onSaveInstanceState(outState);
    }

    @OnClick(R.id.positive_button)
    public void onConfirmClick() {
        // Arguments are read on every click, and a null phone number throws before the presenter
        // is called.
        String campaignId = String.valueOf(((Campaign)getArguments().getParcelable(ARG_CAMPAIGN)).getId());
        String phoneNumber = getArguments().getString(ARG_PHONE_NUMBER);
        if (phoneNumber == null) {
            throw new NullPointerException("mobileNumber is null");
        }
        mPresenter.onSubmitCodeClick(
                campaignId,
                StringUtils.extractDigits(mCallingCode),
                phoneNumber,
                mOtpEdit.getText().toString(),
                mParent.isSendCodeReady());
    }

    @OnClick(R.id.resend_button)
    public void onResendClick() {
        String campaignId = String.valueOf(((Campaign)getArguments().getParcelable(ARG_CAMPAIGN)).getId());
        String phoneNumber = getArguments().getString(ARG_PHONE_NUMBER);

        if (phoneNumber == null) {
            throw new NullPointerException("mobileNumber is null");
        }

        mPresenter.onResendClick(campaignId, StringUtils.extractDigits(mCallingCode), phoneNumber);
    }

    @Override
    public String getAnalyticsScreenName() {
        Campaign campaign = getArguments().getParcelable(ARG_CAMPAIGN);
        return AnalyticsScreenName.getCampaignOtpScreenName(String.valueOf(campaign.getId()));
    }

    @Override
    public void onCoolDown() {
        // Called by the activity's cooldown runnable when this fragment is the one in the
        // container; the presenter decides what the view then shows.
        mPresenter.onSendCodeCoolDown();
    }

    @Override
    public void showResendButton(boolean visible, boolean loading) {
        mResendButton.setLoading(loading);
        // INVISIBLE keeps the button's layout space, so hiding it does not move the other views.
        mResendButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showNetworkError(@NonNull VolleyError error) {
        NetworkUtils.showError(getActivity(), error);
    }

    @Override
    public void showConfirmButton(boolean confirmButtonEnabled, boolean confirmButtonLoading) {
        mPositiveButton.setLoading(confirmButtonLoading);
        mPositiveButton.setEnabled(confirmButtonEnabled);
    }

    @Override
    public void enableCodeInputField(boolean enabled) {
        mOtpEdit.setEnabled(enabled);
        if (enabled) {
            mOtpEdit.requestFocus();
            // getContext returns null once the fragment is detached, so the keyboard is requested
            // only while it is added.
            if (isAdded()) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mOtpEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    @Override
    public void emptyCodeField() {
        // Clearing a non-empty field fires mOtpWatcher, so the presenter sees the empty code as
        // input.
        mOtpEdit.getText().clear();
    }

    @Override
    public void quit() {
        mParent.quit();
    }

    @Override
    public void showSuccessDialog() {
        // Deferred when state is already saved or the fragment is not added; onStart shows it if
        // the fragment is started again.
        if (mIsSavedStateCalled || !isAdded()) {
            mShouldShowSuccessDialog = true;
        } else {
            mShouldShowSuccessDialog = false;
            Campaign campaign = getArguments().getParcelable(ARG_CAMPAIGN);
            // Title and body come from the campaign's success message, and its dismissal arrives
            // at onSingleButtonHasContentDialogDismiss.
            SingleButtonHasContentDialog dialog = SingleButtonHasContentDialog.newInstance(
                    campaign.getCampaignSuccessMessage().getTitle(),
                    campaign.getCampaignSuccessMessage().getBody(),
                    getString(R.string.four_ninety_eligibility_dialog_button)
            );

            // Added through the child fragment manager with no tag, so no handle to it is kept
            // here.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(dialog, null)
                    .commit();
        }
    }

    @Override
    public void showIncorrectCodeDialog() {
        if (mIsSavedStateCalled || !isAdded()) {
            mShouldShowIncorrectDialog = true;
        } else {
            mShouldShowIncorrectDialog = false;
            // Its positive tap arrives at onTwoButtonsHasContentDialogPositive, which records the
            // dialog so it can be dismissed later.
            IncorrectCodeDialog dialog = IncorrectCodeDialog.newInstance(
                    getString(R.string.four_ninety_otp_error_dialog_title),
                    getString(R.string.four_ninety_otp_error_dialog_content),
                    getString(R.string.four_ninety_otp_error_dialog_positive_button),
                    getString(R.string.four_ninety_otp_error_dialog_negative_button)
            );

            getChildFragmentManager()
                    .beginTransaction()
                    .add(dialog, null)
                    .commit();
        }
    }

    @Override
    public void dismissIncorrectCodeDialog() {
        if (mIncorrectDialog != null) {
            mIncorrectDialog.dismiss();
            mIncorrectDialog = null;
        }
    }

    @Override
    public boolean isSendCodeReady() {
        return mParent.isSendCodeReady();
    }

    @Override
    public void startCountDown() {
        // In FourNinetyActivity this clears the ready flag and schedules onCoolDown 10 s later.
        mParent.onSendCodeClick();
    }

    @Override
    public void onSingleButtonHasContentDialogDismiss() {
        // The presenter is told only while the fragment is attached; a dismissal while detached
        // throws RuntimeException.
        if (isAdded()) {
            mPresenter.onSuccessDialogDismiss();
        } else {
            throw new RuntimeException("Success dialog dismissed when not attached to activity");
        }
    }

    @Override
    public void onTwoButtonsHasContentDialogPositive(AppCompatDialogFragment dialog) {
        // Stored before the resend starts so the presenter can later close this dialog through
        // dismissIncorrectCodeDialog.
        mIncorrectDialog = dialog;
        String campaignId = String.valueOf(((Campaign)getArguments().getParcelable(ARG_CAMPAIGN)).getId());
        String phoneNumber = getArguments().getString(ARG_PHONE_NUMBER);

        if (campaignId == null) {
            throw new NullPointerException("campaignId is null");
        }
        if (phoneNumber == null) {
            throw new NullPointerException("mobileNumber is null");
        }

        mPresenter.onDialogResendClick(campaignId, StringUtils.extractDigits(mCallingCode), phoneNumber);
    }

    @Override
    public void onTwoButtonsHasContentDialogDismiss() {

    }

    private final TextWatcher mOtpWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Forwards the whole current text after every edit, including changes made in code
            // such as emptyCodeField.
            mPresenter.onCodeInput(s.toString());
        }
    };
}
