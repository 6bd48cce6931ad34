/*
 * Shows a campaign splash screen and turns its lifecycle events and button clicks into calls on a
 * presenter, passing the campaign id read from the fragment arguments each time. onCreate builds
 * the model and presenter and makes the presenter the model's callback. From then on the presenter
 * drives the screen through the view methods, which toggle content, load the campaign image and
 * open a dialog. Moving away from the screen is handed to the host activity through
 * OnFragmentInteractionListener. A not-eligible dialog requested after state has been saved is
 * kept in two fields, saved with the instance state, and shown in the next onStart.
 */
package com.torbeto.torbeto.usecases.fourninety;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidrm.volley.error.VolleyError;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsScreenName;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.ui.SingleButtonNoContentDialog;
import com.torbeto.torbeto.usecases.auth.AuthActivity;
import com.torbeto.torbeto.usecases.fourninety.api.response.Campaign;
import com.torbeto.torbeto.utils.NavUtils;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class FourNinetySplashFragment extends BaseFragment implements FourNinetySplashContract.MvpView,
        SingleButtonNoContentDialog.OnFragmentInteractionListener {

    /**
     * Callbacks the host activity must provide; onAttach enforces this with a cast.
     */
    interface OnFragmentInteractionListener {
        //when campaign is active
        void goToPhoneScreen(@NonNull Campaign campaign);
        //when user skips the splash screen
        void quit();
        //when tnc button is clicked
        void goToTncScreen();
    }

    private static final String ARG_CAMPAIGN_ID = "arg_campaign_id";
    private static final String SAVED_NOT_ELIGIBLE_ERROR_MSG = "saved_not_eligible_error_msg";
    private static final String SAVED_SHOULD_SHOW_NOT_ELIGIBLE = "saved_should_show_not_eligible";

    @Inject
    protected SessionManager mSessionManager;

    @BindView(R.id.positive_button)
    RMButton mPositiveButton;

    @BindView(R.id.skip_button)
    RMButton mSkipButton;

    @BindView(R.id.tnc_text)
    TextView mTncText;

    @BindView(R.id.splash_image)
    ImageView mSplashImage;

    @BindView(R.id.progressBar)
    ProgressWheel mProgressWheel;

    @BindView(R.id.expire_button)
    RMButton mExpireButton;

    @BindView(R.id.expire_text)
    RMTextView mExpireText;

    private OnFragmentInteractionListener mParent;
    private FourNinetySplashContract.MvpPresenter mPresenter;
    /**
     * True from onSaveInstanceState until the next onStart; while it is set, showNotEligibleDialog
     * defers the dialog instead of committing a transaction.
     */
    private boolean mIsSavedStateCalled = false;
    private boolean mShouldShowNotEligibleDialog = false; //true if dialog is supposed to be shown in onStart()
    /**
     * Text for the not-eligible dialog, kept so that a deferred or restored dialog shows the same
     * message.
     */
    private String mNotEligibleErrorMessage;

    public FourNinetySplashFragment() {}

    /**
     * Stores the campaign id argument that onStart, onResume and the button handlers read; each of
     * them throws NullPointerException if the id is missing.
     */
    public static FourNinetySplashFragment newInstance(@NonNull String campaignId) {
        Bundle args = new Bundle();
        args.putString(ARG_CAMPAIGN_ID, campaignId);
        FourNinetySplashFragment fragment = new FourNinetySplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host context must implement the listener, and a failed cast is rethrown with a
            // message naming the context. mParent is cleared in onDetach, so the navigation
            // methods below only work while the fragment is attached.
            mParent = (OnFragmentInteractionListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        mParent = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fills the @Inject fields, including mSessionManager, which goToLogin uses.
        TorbetoApp.get().getTorbetoComponent().inject(this);

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Restores a dialog that was still pending when state was saved; onStart shows it.
        if (savedInstanceState != null) {
            mShouldShowNotEligibleDialog = savedInstanceState.getBoolean(SAVED_SHOULD_SHOW_NOT_ELIGIBLE);
            mNotEligibleErrorMessage = savedInstanceState.getString(SAVED_NOT_ELIGIBLE_ERROR_MSG);
        }

        // The golden media base URL with "content" appended; the model later adds "?zone=<id>" to
        // it.
        String bannerUrl = getString(R.string.golden_media_url) + "content";
        FourNinetySplashModel model = new FourNinetySplashModel(mTorbetoApi, bannerUrl);

        mPresenter = new FourNinetySplashPresenter(this, model, TorbetoApp.get(), mAnalytics);
        // The model reports back to the presenter, so the callback can only be set once the
        // presenter exists; the cast requires the presenter to implement MvpModelCallback.
        model.setCallback((FourNinetySplashContract.MvpModelCallback)mPresenter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The host activity is needed to reach its action bar, and the cast assumes it is an
        // AppCompatActivity. No menu items are added; the action bar is only hidden.
        if (!isAdded()) {
            throw new RuntimeException("onCreateOptionMenu when not attached to activity");
        }

        AppCompatActivity activity = (AppCompatActivity)getActivity();
        ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fourninety_splash, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the bound views already exist when the presenter starts
        // with the saved state.
        mPresenter.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds the @BindView fields and @OnClick handlers; every view method below depends on
        // this having run.
        ButterKnife.bind(this, view);

        int baseOneColor = ContextCompat.getColor(getContext(), R.color.baseOne);
        // The T&C string resource is formatted with the baseOne color as an int, then parsed as
        // HTML into styled text.
        Spanned tncText = StringUtils.getSpannedFromHtmlString(getString(R.string.four_ninety_splash_tnc, baseOneColor));
        mTncText.setText(tncText);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Fragment transactions are allowed again once onStart runs, so a dialog deferred after a
        // state save can now be committed.
        mIsSavedStateCalled = false;

        if (mShouldShowNotEligibleDialog) {
            showNotEligibleDialog(mNotEligibleErrorMessage);
        }

        String campaignIdString = getArguments().getString(ARG_CAMPAIGN_ID);
        if (campaignIdString == null) {
            throw new NullPointerException("campaignId is null");
        }

        mPresenter.onStart(campaignIdString);
    }

    @Override
    public void onResume() {
        super.onResume();

        String campaignIdString = getArguments().getString(ARG_CAMPAIGN_ID);
        if (campaignIdString == null) {
            throw new NullPointerException("CampaignId not in argument");
        }

        mPresenter.onResume(campaignIdString);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mIsSavedStateCalled = true;

        // The pending flag and message are saved so that a dialog deferred before the fragment is
        // recreated still appears after the restore.
        outState.putBoolean(SAVED_SHOULD_SHOW_NOT_ELIGIBLE, mShouldShowNotEligibleDialog);
        outState.putString(SAVED_NOT_ELIGIBLE_ERROR_MSG, mNotEligibleErrorMessage);

        mPresenter.onSaveInstanceState(outState);
    }

    @OnClick(R.id.positive_button)
    public void onPositiveButtonClick() {
        String campaignIdString = getArguments().getString(ARG_CAMPAIGN_ID);
        if (campaignIdString == null) {
            throw new NullPointerException("campaignId is null");
        }

        mPresenter.onPositiveButtonClick(campaignIdString);
    }

    @OnClick(R.id.skip_button)
    public void onSkipButtonClick() {
        String campaignIdString = getArguments().getString(ARG_CAMPAIGN_ID);
        if (campaignIdString == null) {
            throw new NullPointerException("CampaignId not in argument");
        }

        mPresenter.onSkipButtonClick(campaignIdString);
    }

    @OnClick(R.id.expire_button)
    public void onExpireButtonClick() {
        mPresenter.onExpireButtonClick();
    }

    @OnClick(R.id.tnc_text)
    public void onTncClick() {
        mPresenter.onTncClick();
    }

    @Override
    public String getAnalyticsScreenName() {
        // The screen name depends on the campaign id argument, which is passed as read, without
        // the null check the other handlers make.
        return AnalyticsScreenName.getCampaignSplashScreenName(getArguments().getString(ARG_CAMPAIGN_ID));
    }


    // MVP View Methods

    @Override
    public void showNetworkError(VolleyError error) {
        NetworkUtils.showError(getActivity(), error);
    }

    @Override
    public void showNotEligibleDialog(@NonNull String errorMessage) {
        // The message is stored in both branches; in the deferred branch onStart reads it back
        // from here.
        mNotEligibleErrorMessage = errorMessage;

        // Committing a transaction after onSaveInstanceState throws IllegalStateException. For
        // example, a response that arrives while the screen is stopped only sets the flag, and
        // onStart later calls back here with the flag cleared and commits the dialog.
        if (mIsSavedStateCalled) {
            //delay showing the dialog till onStart()
            mShouldShowNotEligibleDialog = true;
        } else {
            mShouldShowNotEligibleDialog = false;
            SingleButtonNoContentDialog dialog = SingleButtonNoContentDialog.newInstance(errorMessage, getString(R.string.four_ninety_eligibility_dialog_button));
            // The dialog is added to the child fragment manager with no tag. This fragment
            // implements the dialog's listener, and its dismiss callback below tells the
            // presenter.
            getChildFragmentManager().beginTransaction().add(dialog, null).commit();
        }
    }

    @Override
    public void showPositiveButton(boolean showFlag) {
        // Despite the method name, this switches the button's loading state through setLoading;
        // showContent handles its visibility.
        mPositiveButton.setLoading(showFlag);
    }

    @Override
    public void goToPhoneScreen(@NonNull Campaign campaign) {
        mParent.goToPhoneScreen(campaign);
    }

    @Override
    public void quit() {
        mParent.quit();
    }

    @Override
    public void goToTncScreen() {
        mParent.goToTncScreen();
    }

    @Override
    public void goToLogin() {
        // Sends the user to authentication, passing FOUR_NINETY as the RedirectOnLogin value.
        NavUtils.authenticate(mSessionManager, getContext(), AuthActivity.RedirectOnLogin.FOUR_NINETY);
    }

    @Override
    public void showLoadingWheel(boolean showFlag) {
        mProgressWheel.setVisibility(showFlag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showContent(boolean showFlag) {
        // With showFlag true, the positive, skip and T&C views show and the expired text and
        // button are hidden; with false it is the reverse, so only one of the two sets is visible.
        mPositiveButton.setVisibility(showFlag ? View.VISIBLE : View.GONE);
        mSkipButton.setVisibility(showFlag ? View.VISIBLE : View.GONE);
        mTncText.setVisibility(showFlag ? View.VISIBLE : View.GONE);

        // The splash image is visible in both states.
        mSplashImage.setVisibility(View.VISIBLE);

        mExpireText.setVisibility(showFlag ? View.GONE : View.VISIBLE);
        mExpireButton.setVisibility(showFlag ? View.GONE : View.VISIBLE);
    }

    @Override
    public void loadCampaignImage(@Nullable String imageUrl) {
        // The presenter gets onCampaignImageLoaded when the image loads, when loading fails and
        // when there is no URL, so it can go on whether or not an image appears.
        if (imageUrl != null) {
            Picasso.with(getActivity())
                    .load(imageUrl)
                    .into(mSplashImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            mPresenter.onCampaignImageLoaded();
                        }

                        @Override
                        public void onError() {
                            mPresenter.onCampaignImageLoaded();
                        }
                    });
        } else {
            mPresenter.onCampaignImageLoaded();
        }
    }

    // END of MVP View Methods

    @Override
    public void onSingleButtonNoContentDialogDismiss() {
        // Closing the not-eligible dialog is passed to the presenter, which decides what happens
        // next.
        mPresenter.onNotEligibleDialogClose();
    }
}
