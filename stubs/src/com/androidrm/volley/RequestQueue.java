/*
 * Small working replacement of the Volley fork com.androidrm.volley, which no registry serves:
 * runs each request on a small worker pool through the HttpStack, parses there, and delivers
 * on the main thread unless the request was cancelled meanwhile.
 */
package com.androidrm.volley;

import android.os.Handler;
import android.os.Looper;

import com.androidrm.volley.error.AuthFailureError;
import com.androidrm.volley.error.VolleyError;
import com.androidrm.volley.toolbox.HttpStack;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    private final HttpStack mStack;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> mCurrent = new HashSet<>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "volley-worker");
        t.setDaemon(true);
        return t;
    });

    public RequestQueue(HttpStack stack) {
        mStack = stack;
    }

    public <T> Request<T> add(final Request<T> request) {
        synchronized (mCurrent) {
            mCurrent.add(request);
        }
        mExecutor.execute(() -> dispatch(request));
        return request;
    }

    /** Tags match by equals(); a null tag is refused, as TorbetoApi.cancelAll documents. */
    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        cancelAll(request -> tag.equals(request.getTag()));
    }

    public void cancelAll(RequestFilter filter) {
        synchronized (mCurrent) {
            for (Request<?> request : mCurrent) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    private <T> void dispatch(final Request<T> request) {
        Response<T> response = null;
        if (!request.isCanceled()) {
            try {
                NetworkResponse networkResponse = perform(request);
                if (networkResponse.statusCode >= 200 && networkResponse.statusCode < 300) {
                    response = request.parseNetworkResponse(networkResponse);
                } else {
                    response = Response.error(httpError(networkResponse));
                }
            } catch (VolleyError e) {
                response = Response.error(e);
            } catch (IOException e) {
                response = Response.error(ioError(e));
            } catch (RuntimeException e) {
                // A parser that throws still reaches the error listener (errorCode 0).
                response = Response.error(new VolleyError(e.toString(), e));
            }
        }
        final Response<T> result = response;
        mMainHandler.post(() -> {
            synchronized (mCurrent) {
                mCurrent.remove(request);
            }
            if (request.isCanceled()) {
                return;
            }
            if (result == null || result.error == null) {
                request.deliverResponse(result == null ? null : result.result);
            } else {
                request.deliverError(result.error);
            }
        });
    }

    private NetworkResponse perform(Request<?> request) throws IOException, AuthFailureError {
        RetryPolicy policy = request.getRetryPolicy();
        while (true) {
            try {
                return mStack.performRequest(request, policy.getCurrentTimeout());
            } catch (SocketTimeoutException e) {
                if (request.isCanceled() || !policy.retry()) {
                    throw e;
                }
            }
        }
    }

    /*
     * errorCode, as the app reads it (NetworkUtils.showError and the callers that test it):
     *  -7  HTTP 401/403: session expired (the app logs out), as its Retrofit path treats 401/403.
     *  -6  other HTTP 4xx, body kept: a client-side refusal with a {status} body. showError treats
     *      it like -2, and the payment-info fetch (PickPaymentMethodFragment) drops it silently,
     *      e.g. no payment chosen yet.
     *  -2  HTTP 5xx or any other non-2xx, body kept: server error with a {status} body. The pair
     *      -2/-6 mirrors the app's Retrofit branch "400 or 5xx".
     *  -3  SocketTimeoutException after the retry policy is used up.
     *  -4  UnknownHost/Connect/NoRouteToHost: the server cannot be reached (device offline or
     *      server down); ReserveSlotService retries on -4 and ReservedSlotValidator keeps its
     *      state, which fits a passing loss of connectivity.
     *  -1  any other I/O failure during the exchange (reset, TLS failure...).
     *   0  VolleyError built elsewhere (parser failure, the app's own null-result error).
     */
    private static VolleyError httpError(NetworkResponse response) {
        int status = response.statusCode;
        VolleyError error = status == 401 || status == 403
                ? new AuthFailureError("HTTP " + status) : new VolleyError("HTTP " + status, null);
        error.networkResponse = response;
        if (error.errorCode == 0) {
            error.errorCode = status >= 400 && status < 500 ? -6 : -2;
        }
        return error;
    }

    private static VolleyError ioError(IOException e) {
        VolleyError error = new VolleyError(e.toString(), e);
        if (e instanceof SocketTimeoutException) {
            error.errorCode = -3;
        } else if (e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof NoRouteToHostException) {
            error.errorCode = -4;
        } else {
            error.errorCode = -1;
        }
        return error;
    }
}
