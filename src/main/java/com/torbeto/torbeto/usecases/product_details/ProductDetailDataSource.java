/*
 * Fetches a product by URI through the injected API and reports the outcome through
 * LoadProductCallback. Each request is tagged with TAG so onStop can cancel it. A success status
 * with at least one item calls onLoaded with the first item, then onLoadRelatedProducts with the
 * whole response. A non-success status, an empty item list or a transport error go to the error
 * callbacks instead.
 */
package com.torbeto.torbeto.usecases.product_details;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Status;

import javax.inject.Inject;

public class ProductDetailDataSource {

    private static final String TAG = "ProductDetailDataSource";

    private TorbetoApi mTorbetoApi;

    /**
     * Set to true on any parsed response, including one with an error status, and never reset to
     * false here.
     */
    private boolean isProductLoaded;

    interface LoadProductCallback {
        void onLoaded(Product product);

        void onLoadRelatedProducts(CollectionItems collectionItems);

        void onErrorWithStatus(Status status);

        void onDataError(Throwable throwable);
    }

    @Inject
    ProductDetailDataSource(TorbetoApi torbetoApi) {
        mTorbetoApi = torbetoApi;
    }

    void onStop() {
        // Cancels only requests queued under TAG, the same tag passed to getProductWithUri.
        mTorbetoApi.cancelAll(TAG);
    }

    void getProductDetailFromUri(String uri, final LoadProductCallback callback) {
        mTorbetoApi.getProductWithUri(TAG, uri, new Response.Listener<CollectionItems>() {

            @Override
            public void onResponse(CollectionItems response) {
                isProductLoaded = true;
                Status status = response.getStatus();
                if (status.getCode() != StatusCodes.GET_PRODUCT_SUCCESS) {
                    callback.onErrorWithStatus(status);
                } else {
                    if (response.getTotalItems().size() > 0) {
                        // The cast assumes the first item is a Product. onLoadRelatedProducts then
                        // receives the whole response, this first item included.
                        Product product = (Product) response.getTotalItems().get(0);
                        callback.onLoaded(product);
                        callback.onLoadRelatedProducts(response);
                    } else {
                        callback.onDataError(new Exception("Something went wrong with our server."));
                    }
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is not passed on, so callers get a bare Exception with no
                // message.
                callback.onDataError(new Exception());
            }

        });
    }

    boolean isProductLoaded() {
        return isProductLoaded;
    }
}
