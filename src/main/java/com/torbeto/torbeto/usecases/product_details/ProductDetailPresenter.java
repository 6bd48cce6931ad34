/*
 * Sets up the host activity's toolbar for a product detail fragment: back navigation, a title and
 * a drop shadow. It holds the fragment from `onCreate` until `onDestroy`, and every toolbar call
 * reaches the activity through that fragment. Toolbar methods therefore only work between those
 * two calls.
 */
package com.torbeto.torbeto.usecases.product_details;

import android.content.res.Resources;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

class ProductDetailPresenter {

    private ProductDetailFragment mFragment;

    /**
     * Must run before any toolbar method, because each of them reaches the activity through the
     * stored fragment.
     */
    public void onCreate(ProductDetailFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Drops the fragment reference; toolbar methods called after this have no fragment to reach.
     */
    public void onDestroy() {
        mFragment = null;
    }

    void setToolbarTitle(String title) {
        getActivity().setToolbarTitleWithTorbetoFont(title);
    }

    void setupToolbar() {
        getActivity().setNavigationButton(BaseActivity.NavigationType.NAVIGATION_BACK);

        // A fragment with no arguments keeps whatever title the toolbar already has; a missing
        // `title` key sets an empty one.
        if (mFragment.getArguments() != null) {
            String title = mFragment.getArguments().getString("title", "");
            getActivity().setToolbarTitleWithTorbetoFont(title);
        }

        // The shadow is added after the title, as the last step of the setup.
        addDropShadowForToolbar();
    }

    private void addDropShadowForToolbar() {
        Resources resources = getActivity().getResources();
        float elevation = resources.getDimension(R.dimen.toolbar_elevation);
        // The app bar is looked up in the activity's own layout, not in the fragment's.
        View appBarLayout = getActivity().findViewById(R.id.appBarLayout);
        ViewCompat.setElevation(appBarLayout, elevation);
    }

    /**
     * The cast assumes the host is a `BaseActivity`, since the toolbar methods are defined there.
     */
    private BaseActivity getActivity() {
        return (BaseActivity) mFragment.getActivity();
    }
}
