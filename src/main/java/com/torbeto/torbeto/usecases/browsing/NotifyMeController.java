/*
 * Sends a notify-me request for a product through the injected API and reports progress, success
 * or error to an optional listener. onCreate must run first, because it injects the API and
 * registers on the bus. onDestroy cancels every request sent under this class's tag. The activity
 * is held weakly, and a response that arrives after it is gone is dropped. A success status shows
 * a snackbar; any other status shows the server error.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.NetworkUtils;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

/**
 * Controller class to perform a notify me action
 */

public class NotifyMeController {

    /**
     * Every request is sent under this tag, which lets onDestroy cancel them all together.
     */
    private static final String TAG = NotifyMeController.class.getSimpleName();

    @Inject
    protected TorbetoApi mApi;

    @Nullable
    private NotifyMeListener mListener;

    /**
     * Held weakly so a pending response does not keep the activity alive. Once get() returns null,
     * both response handlers return early.
     */
    private WeakReference<Activity> mActivityWeakReference = new WeakReference<>(null);

    public void onCreate() {
        TorbetoApp.get().getTorbetoComponent().inject(this);
        BusProvider.getInstance().register(this);
    }

    public void onDestroy(){
        mApi.cancelAll(TAG);
        BusProvider.getInstance().unregister(this);
    }

    /**
     * A null product or activity returns before the listener is stored. The listener stays in the
     * field, so a later call through the three-argument overload still reports to it.
     */
    public void notifyMe(Activity activity, final View snackBarView, Product product, NotifyMeListener listener) {
        if(product == null){
            return;
        }

        if (activity == null) {
            return;
        }

        mListener = listener;

        mActivityWeakReference = new WeakReference<>(activity);

        // With no network, no request is sent and the listener is not called at all, not even for
        // progress.
        if (NetworkUtils.getInstance().isNetworkAvailable(activity)) {
            onNotifyMeInProgress();
            mApi.notifyMe(TAG, product.getId(), new Response.Listener<BaseModel>() {
                @Override
                public void onResponse(BaseModel response) {
                    onVolleySuccessResponse(response, snackBarView);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onVolleyErrorResponse(error);
                }
            });
        }
    }

    /**
     * Leaves mListener unchanged, so any listener from an earlier call receives this request's
     * callbacks.
     */
    public void notifyMe(Activity activity, final View snackBarView, Product product) {
        if(product == null){
            return;
        }

        if (activity == null) {
            return;
        }

        mActivityWeakReference = new WeakReference<>(activity);

        if (NetworkUtils.getInstance().isNetworkAvailable(activity)) {
            onNotifyMeInProgress();
            mApi.notifyMe(TAG, product.getId(), new Response.Listener<BaseModel>() {
                @Override
                public void onResponse(BaseModel response) {
                    onVolleySuccessResponse(response, snackBarView);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onVolleyErrorResponse(error);
                }
            });
        }
    }

    /**
     * If the activity is gone, neither the error dialog nor the listener is triggered.
     */
    private void onVolleyErrorResponse(VolleyError error){
        Activity activityWeakRef = mActivityWeakReference.get();
        if (activityWeakRef == null) {
            return;
        }
        NetworkUtils.getInstance().showError(activityWeakRef, error);
        if (mListener != null) {
            onNotifyMeError();
        }
    }

    private void onVolleySuccessResponse(BaseModel baseModel, View view){
        Activity activityWeakRef = mActivityWeakReference.get();
        // A null view also suppresses the listener callbacks.
        if (activityWeakRef == null || view == null) {
            return;
        }
        // Only the NOTIFY_ME_SUCCESS code counts as success; any other code is reported to the
        // listener as an error.
        if(baseModel.getStatus().getCode() == StatusCodes.NOTIFY_ME_SUCCESS){
            onNotifyMeSuccess();
            // Snackbar.make throws if it finds no suitable parent for the view. The listener has
            // already been told of success, so the exception is only logged.
            try {
                Snackbar.make(view, R.string.notify_me_message,
                        Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                AnalyticsUtils analyticsUtils = AnalyticsUtils.getInstance(view.getContext());
                analyticsUtils.logException(e);
            }
        }else{
            onNotifyMeError();
            NetworkUtils.getInstance().showServerError(activityWeakRef, baseModel.getStatus());
        }
    }

    private void onNotifyMeError(){
        if(mListener != null){
            mListener.notifyMeError();
        }
    }

    private void onNotifyMeSuccess(){
        if(mListener != null){
            mListener.notifyMeSuccess();
        }
    }

    private void onNotifyMeInProgress(){
        if(mListener != null){
            mListener.notifyMeInProgress();
        }
    }

    interface NotifyMeListener {
        void notifyMeInProgress();
        void notifyMeSuccess();
        void notifyMeError();
    }
}
