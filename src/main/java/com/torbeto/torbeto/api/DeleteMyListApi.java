/*
 * Deletes one list by sending DELETE to "lists/list/<id>" with no body params. The reply is read
 * by GenericResponseParser.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.parsers.GenericResponseParser;

public class DeleteMyListApi extends AppRequest<BaseModel> {

    public DeleteMyListApi(long listId, Response.Listener<BaseModel> listener,
                              Response.ErrorListener errorListener) {
        // The id is appended in decimal form; e.g. listId 42 gives the path "lists/list/42".
        super(Method.DELETE, "lists/list/" + listId, listener, errorListener);
        addSessionDetailsToHeader();
    }

    @Override
    protected Response<BaseModel> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new GenericResponseParser(response.data)
                .getParserResponse(), getCacheEntry());
    }
}
