/*
 * Requests the credit transaction list from "credits/transaction" using a method chosen by the
 * caller. The reply is parsed by CreditTransactionParser into a CreditTransactionCollection.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.CreditTransactionCollection;
import com.torbeto.torbeto.parsers.CreditTransactionParser;

public class CreditTransactionApi extends AppRequest<CreditTransactionCollection> {

    /**
     * The caller's method is passed straight through, and no params are set for any method.
     */
    public CreditTransactionApi(int method,
                                Response.Listener<CreditTransactionCollection> listener,
                                Response.ErrorListener errorListener) {
        super(method, "credits/transaction", listener, errorListener);
        addSessionDetailsToHeader();
    }

    @Override
    protected Response<CreditTransactionCollection> parseNetworkResponse(NetworkResponse response) {
        // The result is cast to CreditTransactionCollection and returned with the request's cache
        // entry.
        return Response.success((CreditTransactionCollection) new CreditTransactionParser(response.data)
                .getParserResponse(), getCacheEntry());
    }
}
