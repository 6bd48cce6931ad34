/*
 * Builds cart requests through static factories, each choosing an HTTP method, an endpoint under
 * the cart or save-for-later paths, and a body shape. All share session headers and
 * CartDetailsParser, so each call yields the cart as CartCollectionItems. Factories that send
 * lists put an "items" array in a JSON sub-object, which AppRequest merges into the body; quantity
 * changes use a flat string parameter.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.CartCollectionItems;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.parsers.CartDetailsParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CartApi extends AppRequest<CartCollectionItems> {

    /**
     * Sub-object constructor: the object's keys, here "items", become top-level body keys.
     */
    private CartApi(int method, JSONObject jsonObject, String urlEndPoint,
                    Response.Listener<CartCollectionItems> listener,
                    Response.ErrorListener errorListener) {
        super(method, urlEndPoint, listener, errorListener);
        addSessionDetailsToHeader();
        setSubParams(jsonObject);
    }

    /**
     * Quantity constructor: qty travels as a string, e.g. 3 becomes "3".
     */
    private CartApi(int method, String endPoint, int quantity,
                    Response.Listener<CartCollectionItems> listener,
                    Response.ErrorListener errorListener) {
        super(method, endPoint, listener, errorListener);
        addSessionDetailsToHeader();
        setParams("qty", String.valueOf(quantity));
    }

    private CartApi(int method, String endPoint, Response.Listener<CartCollectionItems> listener,
                    Response.ErrorListener errorListener) {
        super(method, endPoint, listener, errorListener);
        addSessionDetailsToHeader();
    }

    public static CartApi addProducts(List<Product> products,
                                      Response.Listener<CartCollectionItems> listener,
                                      Response.ErrorListener errorListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (Product product : products) {
                // Each item is parsed from built text, e.g. id 42 and quantity 3 give
                // {"itemId":42,"qty":"3"}, with the id unquoted and the quantity quoted.
                JSONObject jsonObjectForOneProduct = new JSONObject("{" +
                        "\"itemId\":" + product.getId() +
                        ",\"qty\":\"" + product.getQuantity() + "\"}");
                array.put(jsonObjectForOneProduct);
            }
            jsonObject.put("items", array);
        } catch (JSONException ignored) {

        }
        // Bulk add is a PUT to cart/bulk; an empty product list sends "items" as an empty array.
        return new CartApi(Method.PUT, jsonObject, ApiConstants.CART_URL + "/bulk", listener, errorListener);
    }

    public static CartApi changeProductQuantity(long productId, int quantity,
                                                Response.Listener<CartCollectionItems> listener,
                                                Response.ErrorListener errorListener) {
        // Targets cart/{id}, e.g. id 42 gives "cart/42", with the new quantity in the body.
        return new CartApi(Method.PUT, ApiConstants.CART_URL + "/" + productId, quantity, listener,
                errorListener);
    }

    public static CartApi deletePromo(long productId, long promoId,
                                      Response.Listener<CartCollectionItems> listener,
                                      Response.ErrorListener errorListener) {
        // For example, product 42 and promo 7 give "cart/42/7".
        String endPoint = ApiConstants.CART_URL + "/" + productId + "/" + promoId;
        return new CartApi(Method.DELETE, endPoint, listener, errorListener);
    }

    public static CartApi getCart(Response.Listener<CartCollectionItems> listener,
                                  Response.ErrorListener errorListener) {
        // Plain GET of the cart with no body parameters.
        return new CartApi(Method.GET, ApiConstants.CART_URL, listener, errorListener);
    }

    public static CartApi saveItemsForLater(List<Long> ids,
                                            Response.Listener<CartCollectionItems> listener,
                                            Response.ErrorListener errorListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (Long id : ids) {
                // Uses the key item_id, unlike itemId in addProducts, e.g. id 5 gives
                // {"item_id":5}.
                JSONObject jsonObjectForOneProduct = new JSONObject("{" +
                        "\"item_id\":" + id + "}");
                array.put(jsonObjectForOneProduct);
            }
            jsonObject.put("items", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new CartApi(Method.POST, jsonObject, ApiConstants.SAVE_FOR_LATER_SAVE_ITEMS_URL,
                listener, errorListener);
    }

    @Override
    protected Response<CartCollectionItems> parseNetworkResponse(NetworkResponse response) {
        // The cast assumes CartDetailsParser returns CartCollectionItems for every endpoint built
        // here.
        return Response.success((CartCollectionItems) new CartDetailsParser(response.data).getParserResponse(),
                getCacheEntry());
    }
}
