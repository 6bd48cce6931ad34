/*
 * Screen for one promo that reveals itself with an animation, fetches the full promo by id and
 * then builds a header, one pager page per promo group and a bundle row from the cart. newInstance
 * packs the promo and reveal center into arguments, and onCreate reads the promo back.
 * onCreateView binds views, adjusts the toolbar and notification view, and starts the fetch; the
 * response replaces mPromo before the pager and bundles are built. Otto events then rebuild the
 * bundles when cart quantities change and record bundle completion. onDestroyView reports an
 * unfinished bundle, cancels tagged requests and restores the toolbar and notification view.
 */
package com.torbeto.torbeto.usecases.browsing.promo_details;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsScreenName;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.cart.add_to_cart.ProductQuantityInCartChanged;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;
import com.torbeto.torbeto.utils.AnimationUtils;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class PromoDetailsFragment extends BaseFragment {

    private static final String ARG_PROMO = "promo";
    private static final String ARG_REVEAL_X = "x";
    private static final String ARG_REVEAL_Y = "y";
    private static final String TAG = PromoDetailsFragment.class.getSimpleName();
    @BindView(R.id.loadingView) protected View mLoadingView;
    @BindView(R.id.productSetsTab) protected TabLayout mTabLayout;
    @BindView(R.id.productSetsPager) protected ViewPager mViewPager;
    @BindView(R.id.promo_top_title_bar) protected PromoBundlesView mPromoBundleView;

    @Inject protected NetworkUtils mNetworkUtils;
    @Inject protected CartHelper mCartHelper;

    private Promo mPromo;
    private boolean mBundleCompleted;

    /**
     * viewDimens gives the reveal center as x then y and needs at least two entries; when null the
     * center is (0, 1).
     */
    public static PromoDetailsFragment newInstance(Promo promo, int[] viewDimens) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_PROMO, promo);
        int revealX = viewDimens != null ? viewDimens[0] : 0;
        int revealY = viewDimens != null ? viewDimens[1] : 1;
        arguments.putInt(ARG_REVEAL_X, revealX);
        arguments.putInt(ARG_REVEAL_Y, revealY);
        PromoDetailsFragment fragment = new PromoDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TorbetoApp.get().getTorbetoComponent().inject(this);
        super.onCreate(savedInstanceState);
        // This promo from the arguments serves until the loadPromo response replaces it.
        mPromo = getArguments().getParcelable(ARG_PROMO);
    }

    @Override
    public String getAnalyticsScreenName() {
        return AnalyticsScreenName.getPromoDetailsScreenName(String.valueOf(mPromo.getId()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promo_detail, container, false);
        TorbetoApp.get().getTorbetoComponent().inject(this);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        setTitle();
        lowerToolbarElevation();
        hideNotificationView();
        // Reports group 0 only on a fresh creation; the page listener reports later selections and
        // is not called for the initial page.
        sendInitialPromoGroupSelectedEvent(savedInstanceState);
        revealLoadingView(view);
        loadPromo();

        return view;
    }

    private void revealLoadingView(View rootView) {
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing itself on the first layout makes the reveal run once, when the root has
                // a size.
                view.removeOnLayoutChangeListener(this);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The end radius is the distance from the root's origin to its bottom-right
                    // corner: right 1080 and bottom 1920 give about 2202 pixels.
                    Animator circularReveal = ViewAnimationUtils.createCircularReveal(view,
                            getArguments().getInt(ARG_REVEAL_X),
                            getArguments().getInt(ARG_REVEAL_Y),
                            0,
                            (int) Math.hypot(right, bottom));
                    circularReveal.setInterpolator(new DecelerateInterpolator(2f));

                    circularReveal.setDuration(
                            getResources().getInteger(android.R.integer.config_mediumAnimTime));
                    circularReveal.start();
                } else {
                    view.setVisibility(View.GONE);
                    AnimationUtils.getInstance().showView(view);
                }
            }

        });
    }

    private void sendInitialPromoGroupSelectedEvent(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mAnalytics.sendPromoGroupSelected(0);
        }
    }

    private void hideNotificationView() {
        // The host must be HomeActivity; any other activity throws ClassCastException here and in
        // showNotificationView.
        HomeActivity activity = (HomeActivity) getActivity();
        activity.hideNotificationView();
    }

    private void lowerToolbarElevation() {
        View view = getActivity().findViewById(R.id.toolbar);
        // Lowered while this screen shows and raised back to toolbar_elevation in onDestroyView.
        ViewCompat.setElevation(view, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mBundleCompleted is set only by onBundleCompleted, so leaving without completing a
        // bundle is reported.
        if (!mBundleCompleted) {
            mAnalytics.sendBundleNotCompletedEvent(mPromo);
        }
        // Cancels the requests sent with TAG, which includes the promo fetch from loadPromo.
        mTorbetoApi.cancelAll(TAG);
        raiseToolbarElevation();
        showNotificationView();
    }

    private void showNotificationView() {
        HomeActivity activity = (HomeActivity) getActivity();
        activity.showNotificationView();
    }

    private void raiseToolbarElevation() {
        int elevation = getActivity().getResources().getDimensionPixelSize(R.dimen.toolbar_elevation);
        View view = getActivity().findViewById(R.id.toolbar);
        ViewCompat.setElevation(view, elevation);
    }

    private void setTitleInHeader() {
        mPromoBundleView.setTitle(mPromo);
    }

    private void setProductCountInTabs() {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            setProductCount(tab);
        }
    }

    private void setTitle() {
        ((BaseActivity) getActivity()).setToolbarTitleWithTorbetoFont(mPromo.getSavingsText());
        BaseActivity.NavigationType navigationType = BaseActivity.NavigationType.NAVIGATION_BACK;
        ((BaseActivity) getActivity()).setNavigationButton(navigationType);
    }

    private void setupViewPager() {
        setTitleInHeader();
        PromoGroupAdapter adapter = new PromoGroupAdapter(getContext(), mPromo, getActivity());
        mViewPager.setAdapter(adapter);
        // The page limit equals the group count, so every group page stays alive.
        mViewPager.setOffscreenPageLimit(mPromo.getPromoGroups().size());
        setupTabs(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mAnalytics.sendPromoGroupSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadPromo() {
        // The id from the arguments is used for the fetch; the response replaces mPromo before the
        // header, pager and bundles are built.
        mTorbetoApi.getPromoWithId(mPromo.getId(), TAG, new Response.Listener<CollectionItems>() {
            @Override
            public void onResponse(CollectionItems response) {
                mPromo = response.getPromo();
                setTitleInHeader();
                setupViewPager();
                initPromoBundleView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the screen is closed first and the error is shown afterwards, on the
                // activity: once popped, this fragment has no context.
                Activity activity = getActivity();
                activity.onBackPressed();
                mNetworkUtils.showVolleyError(activity, error);
            }
        });
    }

    private void setupTabs(PromoGroupAdapter adapter) {
        // The tab bar is shown only with more than one page; a single group hides it.
        if (mViewPager.getAdapter().getCount() > 1) {
            mTabLayout.setVisibility(View.VISIBLE);
            mTabLayout.setupWithViewPager(mViewPager);

            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                View customView = adapter.getTabView(i);
                tab.setCustomView(customView);

                // Only the first custom view is marked selected, matching the pager's initial
                // page.
                if (i == 0) {
                    customView.setSelected(true);
                }
            }
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onProductQuantityInCartChanged(ProductQuantityInCartChanged event) {
        // Bundles are rebuilt from the whole cart before the tab counts, because the counts are
        // read from the rebuilt bundles.
        mPromoBundleView.propagateBundles(mCartHelper.getAllProductsInCart(), mPromo, mCartHelper);
        setProductCountInTabs();
    }

    @Subscribe
    public void onBundleCompleted(BundleCompletedEvent event) {
        // Stops onDestroyView from reporting the bundle as not completed.
        mBundleCompleted = true;
        mAnalytics.sendBundleCompletedEvent(mPromo);
        mPromoBundleView.showBundlesCompletedMessage();
    }

    private void initPromoBundleView() {
        // Runs only after the fetch returns; the loading view is hidden last, once bundles and
        // counts are in place.
        mPromoBundleView.propagateBundles(mCartHelper.getAllProductsInCart(), mPromo, mCartHelper);
        setProductCountInTabs();
        hideLoadingView();
    }

    private void hideLoadingView() {
        AnimationUtils.getInstance().hideView(mLoadingView);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_promo_details, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setProductCount(TabLayout.Tab tab) {
        int position = tab.getPosition();
        View tabView = tab.getCustomView();
        RMTextView countView = (RMTextView) tabView.findViewById(R.id.count);
        // The tab's custom view must contain R.id.count; the count is for the group at the tab's
        // position.
        countView.setText("" + mPromoBundleView.getProductCountForGroup(position));
        countView.setVisibility(View.VISIBLE);
    }
}
