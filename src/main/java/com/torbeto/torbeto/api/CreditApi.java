/*
 * Builds the credit requests through three static factories, since both constructors are private.
 * The factories read the balance with a GET to "credits", reserve an amount with a POST to
 * "credits/reserve", and unreserve with a POST to "credits/unreserve". parseNetworkResponse picks
 * the parser by HTTP method: CreditParser for GET and CartDetailsParser for POST. As a result,
 * both POST factories return cart details rather than a credit balance.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.parsers.CartDetailsParser;
import com.torbeto.torbeto.parsers.CreditParser;

public final class CreditApi extends AppRequest<BaseModel> {

    private CreditApi(Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "credits", listener, errorListener);
        addSessionDetailsToHeader();
    }

    /**
     * The amount is always set through String.valueOf(double); e.g. 12.5 gives "12.5" and 0.0
     * gives "0.0".
     */
    private CreditApi(int method, String uriPart, double credits,
                      Response.Listener<BaseModel> listener,
                      Response.ErrorListener errorListener) {
        super(method, uriPart, listener, errorListener);
        addSessionDetailsToHeader();
        setParams("amount", String.valueOf(credits));
    }

    public static CreditApi makeGetCreditsRequest(Response.Listener<BaseModel> listener,
                                                  Response.ErrorListener errorListener) {
        return new CreditApi(listener, errorListener);
    }

    public static CreditApi makeReserveCreditsRequest(double amount,
                                                      Response.Listener<BaseModel> listener,
                                                      Response.ErrorListener errorListener) {
        return new CreditApi(Method.POST, "credits/reserve", amount, listener, errorListener);
    }

    public static CreditApi makeUnReserveCreditsRequest(Response.Listener<BaseModel> listener,
                                                        Response.ErrorListener errorListener) {
        // Unreserve still sends amount "0.0", because the shared constructor always sets the
        // amount.
        return new CreditApi(Method.POST, "credits/unreserve", 0.0d, listener, errorListener);
    }

    @Override
    protected Response<BaseModel> parseNetworkResponse(NetworkResponse response) {
        BaseModel result;
        // The parser depends only on the method, not on the path, so reserve and unreserve share
        // the POST branch.
        switch (getMethod()) {
            case Method.GET:
                result = new CreditParser(response.data).getParserResponse();
                break;
            case Method.POST:
                result = new CartDetailsParser(response.data).getParserResponse();
                break;
            // The factories only build GET and POST requests, so they never reach this branch; it
            // would hand a null result to Response.success.
            default:
                result = null;
                break;
        }
        return Response.success(result, getCacheEntry());
    }
}
