/*
 * Volley error listener for category requests that tells the home activity to handle the failure;
 * it holds the activity weakly, and once the activity is collected the error is ignored.
 */
package com.torbeto.torbeto.usecases.browsing;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import java.lang.ref.WeakReference;

public final class CategoryErrorListener implements Response.ErrorListener{
    private final WeakReference<HomeActivity> mActivity;

    public CategoryErrorListener(HomeActivity activity) {
        this.mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        HomeActivity activity = mActivity.get();
        if(activity != null) {
            activity.handleCategoriesError();
        }
    }
}
