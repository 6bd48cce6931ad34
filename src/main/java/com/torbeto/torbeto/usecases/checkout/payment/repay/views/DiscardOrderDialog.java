/*
 * Non-cancelable dialog that asks whether to discard an order and, on confirm, calls the API's
 * cancelOrder with the order ID kept in its arguments. Dependencies are injected and views bound
 * in onCreateView, which also registers with the bus, and onDestroyView unregisters it. The
 * outcome is reported only through bus events: DiscardOrderSuccess after a response, or
 * DiscardOrderError on failure. The dialog dismisses itself only on the error path, so callers
 * subscribe to these events to learn the result.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.models.Status;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.usecases.checkout.payment.repay.data.CancelOrder;
import com.torbeto.torbeto.usecases.checkout.payment.repay.events.DiscardOrderError;
import com.torbeto.torbeto.usecases.checkout.payment.repay.events.DiscardOrderSuccess;
import com.torbeto.rmcustomview.RMButton;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class DiscardOrderDialog extends AppCompatDialogFragment {

    public static final String ARG_ORDER_ID = "orderIdArg";

    @Inject
    protected Bus mBus;
    @Inject
    protected TorbetoApi mApi;

    @BindView(R.id.cancel)
    protected RMButton mCancelBtn;
    @BindView(R.id.discard)
    protected RMButton mDiscardBtn;

    /**
     * Putting the ID in the arguments bundle lets it survive fragment recreation, and
     * setCancelable(false) blocks back-press and outside-touch dismissal, so only the buttons act.
     */
    public static DiscardOrderDialog newInstance(long orderId) {
        DiscardOrderDialog dialog = new DiscardOrderDialog();
        Bundle arg = new Bundle();
        arg.putLong(ARG_ORDER_ID, orderId);
        dialog.setArguments(arg);
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_discard_order, container, false);
        // Injection has to come before mBus.register below, since mBus is null until then.
        TorbetoApp.get().getTorbetoComponent().inject(this);
        ButterKnife.bind(this, rootView);

        // Paired with the unregister in onDestroyView, so the dialog stops getting events once its
        // view is gone.
        mBus.register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBus.unregister(this);
    }

    @OnClick(R.id.cancel)
    protected void cancelDialog() {
        // The state-loss variant lets the dismissal go through even after instance state has been
        // saved, as can happen when the async error callback runs.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.discard)
    protected void discardOrder() {
        long orderId = getOrderId();

        // While the request is in flight, Cancel is hidden and Discard shows its loading state.
        mCancelBtn.setVisibility(View.GONE);
        mDiscardBtn.setLoading(true);

        mApi.cancelOrder(orderId, new Response.Listener<CancelOrder>() {
            @Override
            public void onResponse(CancelOrder response) {
                Status status = response.getStatus();
                mBus.post(new DiscardOrderSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed first and the error is published afterwards.
                cancelDialog();
                mBus.post(new DiscardOrderError(error));
            }
        });

    }

    /**
     * Relies on the arguments set by newInstance.
     */
    private long getOrderId() {
        return getArguments().getLong(ARG_ORDER_ID);
    }
}
