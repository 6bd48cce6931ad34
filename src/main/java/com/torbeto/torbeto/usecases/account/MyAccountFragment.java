/*
 * Builds the account screen: a row of spinning digit wheels showing the user's total weight and a
 * list of account pages, each a label paired with its own click action. onViewCreated injects
 * dependencies, prebuilds as many wheels as were stored last time, fills the list, then starts two
 * requests: a member fetch whose result sizes and animates the wheels, and a credits fetch whose
 * result is handed to the credits page. onDestroyView disposes the stream, drops pending wheel
 * animations, cancels tagged requests and empties the page list so the next view starts fresh.
 */
package com.torbeto.torbeto.usecases.account;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.events.LogoutEvent;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.Credit;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.network.RequestError;
import com.torbeto.torbeto.network.Result;
import com.torbeto.torbeto.network.model.GetMemberResponse;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.ui.TypefaceProvider;
import com.torbeto.torbeto.ui.views.NotificationView;
import com.torbeto.torbeto.ui.views.RMAlertDialog;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.customer_support.CustomerSupportActivity;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.usecases.membership.MembershipAccountPageOpener;
import com.torbeto.torbeto.usecases.orderhistory.OrderHistoryActivity;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.DialogManager;
import com.torbeto.torbeto.utils.NavUtils;
import com.torbeto.torbeto.utils.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MyAccountFragment extends BaseFragment {

    /**
     * Duration passed to each wheel's setDuration when it spins to a new digit.
     */
    private static final int SPIN_WHEEL_DURATION = 800;
    /**
     * Upper bound of the numeric adapter on every wheel; the lower bound is 0.
     */
    private static final int SPIN_WHEEL_MAX = 10;
    /**
     * Tag for the Volley requests from this fragment, so onDestroyView can cancel exactly these
     * with cancelAll.
     */
    private static final String VOLLEY_TAG = "MyAccountFragment";
    /**
     * Divisor that peels off the last decimal digit of the weight, one wheel at a time.
     */
    private static final int DIGIT_MOD = 10;

    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * fragment; it posts the delayed wheel animation and is emptied in onDestroyView.
     */
    private final Handler mHandler;
    private ListView mList;
    /**
     * Weight to display; set by onGetMemberSuccess and consumed digit by digit, down to 0, by the
     * runnable in setTotalWeight.
     */
    private int mTotalWeight;
    private LinearLayout mWeightLayout;
    /**
     * Stays null until the credits request succeeds; the credits page passes whatever value it
     * holds at click time.
     */
    private Credit mCredit;
    private NotificationView mNotificationView;
    /**
     * Parallel to the adapter's rows: the item at position p here is the page for row p.
     */
    private List<MyAccountPage> accountPages = new ArrayList<>();
    @Inject
    protected SessionManager mSessionManager;
    @Inject
    protected CartHelper mCartHelper;
    /**
     * Holds the member stream subscription so onDestroyView can drop it before the view goes away.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public MyAccountFragment() {
        super();
        mHandler = new Handler();
    }

    /**
     * Stores the two ids in the fragment arguments under the keys "group" and "child".
     */
    public static MyAccountFragment newInstance(long categoryId, long directorId) {
        MyAccountFragment fragment = new MyAccountFragment();

        Bundle args = new Bundle();
        args.putLong("group", categoryId);
        args.putLong("child", directorId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        // Disposing first stops a member response from reaching the wheels after the view is torn
        // down.
        compositeDisposable.clear();
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
        mTorbetoApi.cancelAll(VOLLEY_TAG);
        // initAccountPages appends to this field, so without clearing it a recreated view would
        // list every page twice.
        accountPages.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myaccount, container, false);
        mWeightLayout = (LinearLayout) view.findViewById(R.id.weightLayout);
        mList = (ListView) view.findViewById(R.id.list);
        mNotificationView = (NotificationView) view.findViewById(R.id.loadingView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before initialize, which reads mSessionManager for the wheel count
        // and the user.
        TorbetoApp.get().getTorbetoComponent().inject(this);
        ((BaseActivity) getActivity()).setNavigationButton(BaseActivity.NavigationType.NAVIGATION_BACK);
        ((BaseActivity) getActivity()).setToolbarTitleWithTorbetoFont(getString(R.string.my_account));
        // Wheels are prebuilt before the fetches, so the layout already has the stored number of
        // digits while the member request runs.
        initialize();
        fetchWeight();
        fetchCredits();
    }

    private void initialize() {
        // Restores the wheel count saved by the previous setTotalWeight call, so the row has its
        // former width before the new weight arrives.
        for (int i = 0; i < mSessionManager.getWeightCount(); i++) {
            createWeightView();
        }
        initAccountPages();
    }

    /**
     * The add order fixes the row order; the logout page must stay last because the adapter gives
     * its last row the logout icon.
     */
    private void initAccountPages() {
        addManageMembershipPage();
        addAccountDetailsPage();
        addTorbetoCreditsPage();
        addOrderHistoryPage();
        // Lollipop and above show the customer support page; older devices get the FAQ page in the
        // same slot.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            addCustomerSupportPage();
        } else {
            addFaqPage();
        }
        addContactUsPage();
        addPushNotificationPage();
        addAboutPage();
        addLogoutPage();

        List<String> list = new ArrayList<>();
        // Names are copied in page order, so row positions match indexes into accountPages.
        for (int i = 0; i < accountPages.size(); i++) {
            list.add(accountPages.get(i).getName());
        }
        mList.setAdapter(new MyAccountListAdapter(getActivity(), list));
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Delegates the click to the listener of the page at the same position.
                accountPages.get(position).getOnItemClickListener().onItemClick(parent, view, position, id);
            }
        });
    }

    private void addManageMembershipPage() {
        User2 user = mSessionManager.readUser();
        // No row is added when no user is stored or the user cannot manage a subscription, so the
        // list then has eight rows instead of nine.
        if(user == null || !user.getSubscriptionFlags().getCanManageSubscription()){
            return;
        }
        String name = getString(R.string.membership_manage);
        MyAccountPage myAccountPage = new MyAccountPage(name, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                new MembershipAccountPageOpener(mSessionManager, getActivity()).openPage();
            }
        });
        accountPages.add(myAccountPage);
    }

    private void addLogoutPage() {
        String name = getString(R.string.log_out);
        MyAccountPage myAccountPage = new MyAccountPage(name, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Without a network the tap does nothing; with one, a confirmation dialog must be
                // accepted before the loading view appears.
                if (mNetworkUtils.isNetworkAvailable(getActivity())) {
                    DialogManager.getInstance().showAlertDialog(getActivity(),
                            getString(R.string.log_out), getString(R.string.logout_warning),
                            getString(R.string.log_out), getString(R.string.cancel), true,
                            new RMAlertDialog.DialogPrimaryListener() {
                                @Override
                                public void onPrimaryTap(RMAlertDialog dialog) {
                                    mNotificationView.setLoadingText(getString(R.string.please_wait));
                                    mNotificationView.show(new NotificationView.LoadingViewShownListener() {
                                        @Override
                                        public void onLoadingViewShown() {
                                            // Logout starts only once the loading view reports it
                                            // is shown, so the wait text is on screen during the
                                            // call.
                                            NavUtils.logout(getActivity(), new NavUtils.OnLogoutListener() {
                                                @Override
                                                public void onLogout(boolean success) {
                                                    if (success) {
                                                        // A LogoutEvent is posted only on success; on
                                                        // failure this listener posts nothing.
                                                        BusProvider.getInstance().post(new LogoutEvent(true, -1));
                                                    }
                                                }
                                            }, mCartHelper, mTorbetoApi);
                                        }
                                    });
                                }
                            });
                }
            }
        });
        accountPages.add(myAccountPage);
    }

    /**
     * The TargetApi annotation matches the version check in initAccountPages, the only caller.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void addCustomerSupportPage() {
        String name = getString(R.string.customer_support);
        MyAccountPage myAccountPage = new MyAccountPage(name, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = CustomerSupportActivity.newInstance(getActivity());
                startActivity(intent);
            }
        });
        accountPages.add(myAccountPage);
    }

    private void addAboutPage() {
        String name = getString(R.string.about);
        MyAccountPage myAccountPage = new MyAccountPage(name, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), MiscActivity.class);
                startActivity(intent);
            }
        });
        accountPages.add(myAccountPage);
    }

    private void addPushNotificationPage() {
        String name = getString(R.string.push_notifications);
        MyAccountPage myAccountPage = new MyAccountPage(name, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), NotificationsSettingsActivity.class);
                startActivity(intent);
            }
        });
        accountPages.add(myAccountPage);
    }

    private void addContactUsPage() {
        String name = getString(R.string.contact_us);
        MyAccountPage myAccountPage = new MyAccountPage(name, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent contactUs = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(contactUs);
            }
        });

        accountPages.add(myAccountPage);
    }

    private void addFaqPage() {
        String name = getString(R.string.faqs);
        MyAccountPage myAccountPage = new MyAccountPage(name, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mNetworkUtils.isNetworkAvailable(getActivity())) {
                    Intent faq = new Intent(getActivity(), FAQActivity.class);
                    startActivity(faq);
                }

            }
        });

        accountPages.add(myAccountPage);
    }

    private void addOrderHistoryPage() {
        String name = getString(R.string.order_history);
        MyAccountPage myAccountPage = new MyAccountPage(name, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mNetworkUtils.isNetworkAvailable(getActivity())) {
                    Intent intent = OrderHistoryActivity.newIntent(getActivity());
                    startActivity(intent);
                }
            }
        });
        accountPages.add(myAccountPage);
    }

    private void addAccountDetailsPage() {
        String name = getString(R.string.account_details);
        MyAccountPage myAccountPage = new MyAccountPage(name, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mNetworkUtils.isNetworkAvailable(getActivity())) {
                    Intent myAccount = new Intent(getActivity(), AccountDetailsActivity.class);
                    startActivity(myAccount);
                }
            }
        });
        accountPages.add(myAccountPage);
    }

    private void addTorbetoCreditsPage() {
        String name = getString(R.string.credits);
        MyAccountPage myAccountPage = new MyAccountPage(name, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // mCredit is null if the credits request has not returned or has failed, and it is
                // sent as it stands.
                if (mNetworkUtils.isNetworkAvailable(getActivity())) {
                    Intent myAccount = new Intent(getActivity(), CreditsActivity.class);
                    myAccount.putExtra("credit", mCredit);
                    startActivity(myAccount);
                }
            }
        });
        accountPages.add(myAccountPage);
    }

    /**
     * Sizes the wheel row to the digit count of mTotalWeight, then after the configured delay sets
     * each wheel, from the right, to one digit. Example: weight 345 with 2 stored wheels gives
     * count 3, so one wheel is added at the left; the runnable then sets wheels 2, 1 and 0 to 5, 4
     * and 3, leaving mTotalWeight at 0.
     */
    private void setTotalWeight() {
        final int totalWeight = mTotalWeight;
        // A weight of 0 still counts as one digit; the runnable's loop then does not run, so the
        // wheels keep their current digits.
        final int count = String.valueOf(totalWeight).length();
        // Only adds wheels; when more exist than digits, for example 4 wheels for 345, the extra
        // wheel on the left stays and the loop ends before reaching index 0.
        if (mWeightLayout.getChildCount() != count) {
            for (int i = count - mWeightLayout.getChildCount(); i > 0; --i) {
                createWeightView();
            }
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int index = mWeightLayout.getChildCount() - 1;
                while (mTotalWeight > 0) {
                    // With surplus wheels, reaching index 0 forces the leftmost wheel to 0 and
                    // ends the loop; otherwise the wheel gets the lowest remaining digit.
                    int i = count < mWeightLayout.getChildCount() && index == 0 ? 0 : mTotalWeight % DIGIT_MOD;
                    WheelVerticalView view = (WheelVerticalView) mWeightLayout.getChildAt(index);
                    view.setDuration(SPIN_WHEEL_DURATION);
                    view.setCurrentItem(i, true);
                    mTotalWeight = count >= mWeightLayout.getChildCount() || index != 0 ? mTotalWeight / DIGIT_MOD
                            : 0;
                    index--;
                }
            }
        }, getResources().getInteger(R.integer.default_handler_delay));

        // Saved right away, not after the animation, so the next initialize builds this many
        // wheels.
        mSessionManager.setWeightCount(mWeightLayout.getChildCount());
    }

    private void createWeightView() {
        // Each new wheel shows one item at a time from a 0 to SPIN_WHEEL_MAX numeric adapter,
        // styled with the account screen's digit font, color and size.
        WheelVerticalView weightView = new WheelVerticalView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.my_account_fragment_credit_digit_width),
                (int) getResources().getDimension(R.dimen.my_account_fragment_credit_digit_height));
        params.rightMargin = getActivity().getResources()
                .getDimensionPixelSize(R.dimen.margin_five);
        weightView.setLayoutParams(params);

        weightView.setBackgroundResource(R.drawable.myaccount_weight_background);
        weightView.setFadingEdgeBackgroundColor(R.color.myaccount_weight_fading_edge_background_color);
        NumericWheelAdapter adapter = new NumericWheelAdapter(getActivity(), 0, SPIN_WHEEL_MAX);
        adapter.setTextTypeface(TypefaceProvider.getTypeFace(getActivity(), "SourceSansPro-Black"));
        adapter.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        adapter.setTextSize(getActivity().getResources().getDimensionPixelSize(R.dimen.text_size_extra_large));
        weightView.setViewAdapter(adapter);
        weightView.setVisibleItems(1);
        // The wheel only displays the weight; swallow touches so the user can't spin it
        weightView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                return true;
            }
        });
        // Index 0 inserts at the left, so added wheels extend the number toward higher digits.
        mWeightLayout.addView(weightView, 0);
    }

    /**
     * The member request runs on the io scheduler and its result is delivered on the main thread,
     * where the views can be touched.
     */
    public void fetchWeight() {
        Disposable disposable = torbetoApi2
                .getMember()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<GetMemberResponse>>() {
                    @Override
                    public void accept(Result<GetMemberResponse> result) throws Exception {
                        if(result instanceof Result.Success){
                            Result.Success<GetMemberResponse> success = (Result.Success<GetMemberResponse>) result;
                            onGetMemberSuccess(success.getData());
                        }else{
                            Result.Error<GetMemberResponse> e = (Result.Error<GetMemberResponse>) result;
                            onGetMemberFail(e.getRequestError());
                        }
                    }
                }, throwable -> { });
        compositeDisposable.add(disposable);
    }

    private void onGetMemberSuccess(GetMemberResponse memberResponse) {

        // The fragment may be detached by the time the response arrives; getActivity is then null
        // and nothing is updated.
        if (getActivity() == null) {
            return;
        }

        User2 user2 = mSessionManager.readUser();
        // Only the status code comes from the response; the weight is read from the user held by
        // mSessionManager, and every link in that chain must be non-null.
        if (memberResponse.getStatus() != null &&
                memberResponse.getStatus().getCode() != null &&
                memberResponse.getStatus().getCode() == StatusCodes.GET_MEMBER_SUCCESS &&
                user2 != null &&
                user2.getStats().getTotalWeight() != null) {
            // The weight is truncated toward zero, so 12.9 becomes 12.
            mTotalWeight = (int) user2.getStats().getTotalWeight().doubleValue();
        } else {
            // On a bad status or a missing weight, mTotalWeight keeps its previous value, which
            // after an earlier animation is 0.
            Toast.makeText(getActivity(), getString(R.string.unable_to_get_total_weight), Toast.LENGTH_SHORT).show();
        }

        setTotalWeight();
    }

    private void onGetMemberFail(RequestError requestError) {
        if (getActivity() == null) {
            return;
        }

        NetworkUtils.showError(getActivity(), requestError);

        // The wheels are still sized and animated from the current mTotalWeight even though the
        // fetch failed.
        setTotalWeight();
    }

    private void fetchCredits() {
        // Request tagged with VOLLEY_TAG; a failed response leaves mCredit unchanged.
        mTorbetoApi.getCredits(VOLLEY_TAG, new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel response) {
                if (getActivity() == null) {
                    return;
                }
                // The response is cast to Credit, so this endpoint must answer with a Credit.
                mCredit = (Credit) response;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public String getAnalyticsScreenName() {
        return "account";
    }

    /**
     * Pairs a row label with the click action that runs when that row is tapped.
     */
    private class MyAccountPage {

        private String name;
        private AdapterView.OnItemClickListener onItemClickListener;

        MyAccountPage(String name, AdapterView.OnItemClickListener onItemClickListener) {
            super();
            this.name = name;
            this.onItemClickListener = onItemClickListener;
        }

        public String getName() {
            return name;
        }

        AdapterView.OnItemClickListener getOnItemClickListener() {
            return onItemClickListener;
        }

    }

}
