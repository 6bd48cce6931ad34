/*
 * Shows the refer-a-friend screen: it renders the reward amounts, loads the member's referral
 * token to build an invite link, and opens a share chooser carrying that link. onViewCreated first
 * renders the text from empty Money defaults, then starts two independent requests: a Volley
 * callback for the reward amounts and an RxJava subscription for the member record. Each reply
 * updates the shared fields and views when it arrives. The share button is set visible once the
 * token arrives, and onClick reads the same fields to fill the share messages. onDestroyView
 * disposes the subscription and cancels the background image load.
 */
package com.torbeto.torbeto.usecases.refer_friend;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.models.ReferralReward;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.network.RequestError;
import com.torbeto.torbeto.network.Result;
import com.torbeto.torbeto.network.model.GetMemberResponse;
import com.torbeto.torbeto.network.model.StatusResponse;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class ReferFriendFragment extends BaseFragment implements View.OnClickListener {

    private TextView mInviteTitle, mInviteDescription, mReferralLink;
    private ScrollView mScrollView;
    private RMButton mShareButton;
    /**
     * Stays null until the member request succeeds; onClick builds the invite URLs from it.
     */
    private String mReferralToken;
    /**
     * The amounts start as Money.noValue() so updateReferralDetails can render before
     * fetchReferralReward replies. They keep these values if that request fails.
     */
    private Money mReferrerAmount = Money.noValue();
    private Money mRefereeAmount = Money.noValue();
    private Money mReferrerMaxAmount = Money.noValue();

    /**
     * Holds the member subscription so onDestroyView can dispose it. clear(), unlike dispose(),
     * leaves the container usable if the view is created again.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_referfriend, container, false);

        mInviteTitle = (TextView) rootView.findViewById(R.id.inviteTitle);
        mInviteDescription = (TextView) rootView.findViewById(R.id.inviteDescription);
        mReferralLink = (TextView) rootView.findViewById(R.id.referralLink);
        mShareButton = (RMButton) rootView.findViewById(R.id.shareLink);
        mScrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced without a null check, so the fragment must be created
        // with an arguments Bundle, as ReferFriendActivity does. A missing "showBack" key reads as
        // false.
        boolean showBackButton = getArguments().getBoolean("showBack");
        // The options menu is requested only in drawer mode, so onCreateOptionsMenu runs only when
        // showBack is false.
        setHasOptionsMenu(!showBackButton);

        // Injection fills mDomain, which getInviteUrl needs. It runs here, before onViewCreated
        // starts the requests.
        TorbetoApp.get().getTorbetoComponent().inject(this);
    }

    @Inject
    @Named("domain")
    protected String mDomain;

    /**
     * Example: domain D and token abc give D/invite/abc.
     */
    private String getInviteUrl(final String token) {
        return mDomain + "/invite/" + token;
    }

    @Override
    public void onDestroyView() {
        // Disposing first stops a late member reply from writing to views that are being torn
        // down.
        compositeDisposable.clear();
        super.onDestroyView();
        // Cancels the pending load for the same backgroundTarget instance that initialize passed
        // to Picasso, so onBitmapLoaded does not run against a destroyed view.
        Picasso.with(getContext()).cancelRequest(backgroundTarget);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitleAndHomeButton();
        initialize();
        // Renders once with the default amounts so the text is filled while fetchReferralReward is
        // pending. The fetch calls this again with the real values.
        updateReferralDetails();
        fetchReferralToken();
        fetchReferralReward();
    }

    private void setTitleAndHomeButton() {
        BaseActivity.NavigationType navDrawerType;
        // Repeats the navigation setup from the fragment side, so a host that passes showBack
        // false gets the drawer button instead.
        boolean showBackButton = getArguments().getBoolean("showBack");
        if (showBackButton) {
            navDrawerType = BaseActivity.NavigationType.NAVIGATION_BACK;
        } else {
            navDrawerType = BaseActivity.NavigationType.NAVIGATION_DRAWER;
        }
        ((BaseActivity) getActivity()).setNavigationButton(navDrawerType);
        String title = getString(R.string.invite_a_friend_and_earn_credits);
        ((BaseActivity) getActivity()).setToolbarTitleWithTorbetoFont(title);
    }

    private void initialize() {
        // The image goes into a Target rather than an ImageView because it becomes the scroll
        // view's background.
        Picasso.with(getContext()).load(R.drawable.default_gradient_background).into(backgroundTarget);
        mShareButton.setOnClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu before this screen's own menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_refer_friend, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Fills the title and the description from the three Money fields. It is called once with the
     * defaults and again after the reward reply, and it touches only the two TextViews.
     */
    private void updateReferralDetails() {
        // Use a different title when referrer and referee get the same amount
        mInviteTitle.setText(mRefereeAmount.equals(mReferrerAmount) ? String.format(getString(R.string.invite_friends_both_get_credit),
                mReferrerAmount.getFormattedValue()) : String.format(getString(R.string.invite_friends_get_credit),
                mReferrerAmount.getFormattedValue()));


        // The capped variant is used only when a cap exists and is nonzero. For example, a cap of
        // zero, or no cap in the reply, falls back to the two-amount description.
        if(mReferrerMaxAmount.hasValue() && mReferrerMaxAmount.isNotZero()){
            mInviteDescription.setText(String.format(getString(R.string.invite_friends_get_credit_description_with_max),
                    mRefereeAmount.getFormattedValue(), mReferrerAmount.getFormattedValue(), mReferrerMaxAmount.getFormattedValue()));
        }else {
            mInviteDescription.setText(String.format(getString(R.string.invite_friends_get_credit_description),
                    mRefereeAmount.getFormattedValue(), mReferrerAmount.getFormattedValue()));
        }
    }

    private void fetchReferralReward() {
        // mTorbetoApi is inherited. The reply arrives as a BaseModel and is cast to
        // ReferralReward, so this endpoint is expected to produce that type.
        mTorbetoApi.getReferralRewardAmount(new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(final BaseModel baseModel) {

                // The reply can arrive after the fragment is detached, and without an activity the
                // getString calls in updateReferralDetails would fail.
                if (getActivity() == null) {
                    return;
                }

                ReferralReward referralReward = (ReferralReward) baseModel;
                mReferrerAmount = referralReward.getReferrerAmount();
                mRefereeAmount = referralReward.getRefereeAmount();
                mReferrerMaxAmount = referralReward.getReferrerMaxAmount();

                updateReferralDetails();
            }

        }, new Response.ErrorListener() {

            // Failures are ignored, so the screen keeps showing the amounts it already has.
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        });
    }

    /**
     * Kept in a final field because Picasso holds targets weakly, and so that onDestroyView can
     * cancel this exact instance.
     */
    private final Target backgroundTarget = new com.squareup.picasso.Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // View.setBackground exists only from API 16. Older devices use setBackgroundDrawable
            // with a BitmapDrawable built without resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mScrollView.setBackground(new BitmapDrawable(getResources(), bitmap));
            } else {
                mScrollView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
        }
    };

    /**
     * Handles a transport-level success; the status code in the body still decides whether the
     * token is usable.
     */
    private void onGetMemberSuccess(final GetMemberResponse response) {
        if (getActivity() == null) {
            return;
        }

        // 1430 is the success status code for this request
        if (response.getStatus().getCode().intValue() == StatusCodes.GET_MEMBER_SUCCESS) {
            mReferralToken = response.getMember().getReferralToken();
            mReferralLink.setText(getInviteUrl(mReferralToken));
            // Sharing is enabled only once a token exists, because onClick builds the invite URL
            // from mReferralToken.
            mShareButton.setVisibility(View.VISIBLE);

        } else {
            // A non-success status is logged with the server message and shown through
            // NetworkUtils, and the token stays unset.
            logError(response.getStatus());
            NetworkUtils.showServerError(getActivity(), response.getStatus());
        }
    }

    private void onGetMemberFail(final RequestError requestError) {
        if (getActivity() == null) {
            return;
        }

        // Logs before showing the error, under the same label as a failed status.
        logError(requestError);
        NetworkUtils.showError(getActivity(), requestError);
    }

    private void fetchReferralToken() {
        // Runs getMember on the IO scheduler and delivers the result on the main thread, so the
        // callbacks can touch views directly.
        Disposable disposable = torbetoApi2.getMember()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<GetMemberResponse>>() {
                    @Override
                    public void accept(final Result<GetMemberResponse> result) throws Exception {
                        // Any Result that is not a Success is cast to Result.Error, so these are
                        // the two shapes this code handles.
                        if (result instanceof Result.Success) {
                            onGetMemberSuccess(((Result.Success<GetMemberResponse>) result).getData());
                        } else {
                            onGetMemberFail(((Result.Error<GetMemberResponse>) result).getRequestError());
                        }
                    }
                }, throwable -> { });
        // Tracked so onDestroyView can dispose it if the view goes away before the reply.
        compositeDisposable.add(disposable);

    }

    private AnalyticsUtils getAnalytics() {
        return AnalyticsUtils.getInstance(getContext());
    }

    /**
     * Logs under the same "Referral Token" label as the RequestError variant, using the server's
     * status message.
     */
    private void logError(final StatusResponse response) {
        getAnalytics().logError("Referral Token", response.getMessage());
    }

    /**
     * Expects the error body, when present, to carry a status; a missing body is logged without
     * status details.
     */
    private void logError(final RequestError requestError) {
        // With no body and HTTP 500 the text is "volley error: no response body, http status =
        // 500". With a body, the status code and message replace "no response body".
        String errorMsg = "volley error: " + (requestError.getBody() == null ? "no response body"
                : requestError.getBody().getStatus().getCode() + ", message = "
                + requestError.getBody().getStatus().getMessage());
        errorMsg += ", http status = " + requestError.getHttpStatusCode();
        getAnalytics().logError("Referral Token", errorMsg);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Only the share button registers this listener, in initialize.
            case R.id.shareLink:

                final Resources res = getResources();

                // Set default name for email subject line if no first name available
                final User2 user = TorbetoApp.get().getSessionManager().readUser();
                // A missing user or an empty first name both fall back to the your_friend string
                // in the subject line.
                String senderFirstName = user == null ? null : user.getFirstName();
                if (StringUtils.isEmptyString(senderFirstName)) {
                    senderFirstName = getString(R.string.your_friend);
                }

                // The email intent is the chooser's main target, and its rfc822 type narrows that
                // list to mail-capable apps. Text apps are added further down as extra initial
                // intents.
                Intent shareEmailIntent = new Intent();
                shareEmailIntent.setAction(Intent.ACTION_SEND);
                shareEmailIntent.putExtra(Intent.EXTRA_TEXT,
                        String.format(getString(R.string.referral_share_email_text),
                                mRefereeAmount.getFormattedValue(),
                                getInviteUrl(mReferralToken)));
                shareEmailIntent.putExtra(Intent.EXTRA_SUBJECT,
                        String.format(getString(R.string.referral_share_email_subj),
                                senderFirstName,
                                mRefereeAmount.getFormattedValue()));
                shareEmailIntent.setType("message/rfc822");

                PackageManager pm = getActivity().getPackageManager();
                // Used only as a query to find apps that accept plain-text sends; it is not
                // started itself.
                Intent txtIntent = new Intent(Intent.ACTION_SEND);
                txtIntent.setType("text/plain");

                Intent chooserIntent = null;
                try {
                    chooserIntent = Intent.createChooser(shareEmailIntent, res.getString(R.string.share_link_to));

                    // When the PackageManager is null, no chooser is started and no toast is
                    // shown.
                    if (pm != null) {
                        List<ResolveInfo> resInfo = pm.queryIntentActivities(txtIntent, 0);
                        List<LabeledIntent> intentList = new ArrayList<>();

                        // Each resolved app is tested against the branches in order, and the first
                        // match wins. For example, a package containing both "android.email" and
                        // "mms" takes the email branch. Apps that match no branch are left out of
                        // the initial intents.
                        for (ResolveInfo resolveInfo : resInfo) {
                            final String packageName = resolveInfo.activityInfo != null ? resolveInfo.activityInfo.packageName
                                    : null;
                            final String className = resolveInfo.activityInfo != null ? resolveInfo.activityInfo.name
                                    : null;

                            // Email apps are not added as labeled entries; instead, the main email
                            // intent is pinned to this package.
                            if (packageName != null && packageName.contains("android.email")) {
                                shareEmailIntent.setPackage(packageName);
                                AnalyticsUtils.getInstance(getActivity()).sendFbEvent("fb_mobile_invite", "Email");
                            } else if (packageName != null && packageName.contains("android.gm")) {
                                // This mail-app branch builds its own rfc822 intent, aimed at the
                                // resolved activity, so it appears as a separate labeled entry.
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT,
                                        String.format(getString(R.string.referral_share_email_text), mRefereeAmount, getInviteUrl(mReferralToken)));
                                intent.putExtra(Intent.EXTRA_SUBJECT,
                                        String.format(getString(R.string.referral_share_email_subj), senderFirstName, mRefereeAmount));
                                intent.setType("message/rfc822");

                                intentList.add(new LabeledIntent(intent, packageName, resolveInfo.loadLabel(pm),
                                        resolveInfo.icon));
                                AnalyticsUtils.getInstance(getActivity()).sendFbEvent("fb_mobile_invite", "Email");
                            } else if (className != null && className.toLowerCase().contains("clipboard")) {
                                // Clipboard entries are matched by class name, ignoring case, and
                                // they receive only the bare invite URL.
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, getInviteUrl(mReferralToken));

                                intentList.add(new LabeledIntent(intent, packageName, resolveInfo.loadLabel(pm),
                                        resolveInfo.icon));
                                AnalyticsUtils.getInstance(getActivity()).sendFbEvent("fb_mobile_invite", "Clipboard");
                            } else if (packageName != null &&
                                    ((packageName.contains("twitter")) ||
                                     (packageName.contains("facebook.katana")) ||
                                     (packageName.contains("mms")) ||
                                        (packageName.contains("whatsapp")) ||
                                        (packageName.contains("android.talk")))) {
                                // Messaging and social apps get a text/plain intent. Only packages
                                // containing "twitter" use the referral_share_twitter text; the
                                // rest use referral_share.
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                if(packageName.contains("twitter")){
                                    intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.referral_share_twitter),
                                            mRefereeAmount.getFormattedValue(), getInviteUrl(mReferralToken)));
                                } else {
                                    intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.referral_share),
                                            mRefereeAmount.getFormattedValue(), getInviteUrl(mReferralToken)));
                                }
                                intentList.add(new LabeledIntent(intent, packageName, resolveInfo.loadLabel(pm),
                                        resolveInfo.icon));

                                // The analytics label follows the same substring order as the
                                // condition above, so each app reaching here gets a non-null
                                // label. Events are sent while the list is built, before the user
                                // picks anything.
                                AnalyticsUtils.getInstance(getActivity()).sendFbEvent("fb_mobile_invite",
                                        packageName.contains("twitter") ? "Twitter" :
                                        packageName.contains("facebook.katana") ? "Facebook" :
                                        packageName.contains("mms") ? "MMS" :
                                        packageName.contains("whatsapp") ? "Whatsapp" :
                                        packageName.contains("android.talk") ? "Hangouts" : null
                                );
                            }
                        }
                        // The chooser shows these labeled entries in addition to the apps that
                        // handle the email intent.
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
                        startActivity(chooserIntent);
                    }
                } catch (Exception e) {
                    // Any exception from querying, building or starting the chooser ends here and
                    // is reported with a short toast.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getString(R.string.unable_to_get_sharing_options), Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Refer Friend";
    }
}
