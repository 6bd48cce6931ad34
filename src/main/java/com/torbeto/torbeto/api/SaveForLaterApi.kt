/*
 * Builds Volley requests for the save-for-later list: fetching it, moving one item to the cart or
 * to another list, and deleting one item. Each factory picks the HTTP method and relative path,
 * and the two move requests also build a JSON body from a string template. Every request adds
 * session headers when it is constructed. Every response body goes through MyListParser and is
 * delivered to the listener as ListCollectionItems.
 */
package com.torbeto.torbeto.api

import com.torbeto.torbeto.models.ListCollectionItems
import com.torbeto.torbeto.parsers.MyListParser
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class SaveForLaterApi(
    method: Int,
    path: String,
    listener: com.androidrm.volley.Response.Listener<ListCollectionItems>,
    errorListener: com.androidrm.volley.Response.ErrorListener
)
    : AppRequest<ListCollectionItems>(method, path, listener, errorListener){
    companion object {
        private val payloadTemplate = """
            {
                "item_id": %d
            }
        """
        private val payloadTemplateWithDefaultQuantity = """
            {
                "item_id": %d,
                "qty": 1
            }
        """

        /**
         * Embeds the single-item template as text when the companion initializes, so it must be
         * declared after that template, and the result still has exactly one %d.
         */
        private var payloadTemplateSingleItemWithDefaultQuantity = """
            {
                "items": [$payloadTemplateWithDefaultQuantity]
            }
        """

        @JvmStatic
        fun newFetchItemsRequest(listener: com.androidrm.volley.Response.Listener<ListCollectionItems>,
                                 errorListener: com.androidrm.volley.Response.ErrorListener): SaveForLaterApi {
            val url = "lists/save-for-later"
            return SaveForLaterApi(
                com.androidrm.volley.Request.Method.GET,
                url,
                listener,
                errorListener
            )
        }

        /**
         * Sends the item with a fixed quantity of 1, wrapped in an items array.
         */
        @JvmStatic
        fun newMoveItemToCartRequest(
            itemId: Long,
            listener: com.androidrm.volley.Response.Listener<ListCollectionItems>,
            errorListener: com.androidrm.volley.Response.ErrorListener
        ): SaveForLaterApi {
            // Locale.ROOT keeps the digits ASCII in every device locale; for example, itemId 42
            // gives {"items":[{"item_id":42,"qty":1}]}.
            val payload = String.format(Locale.ROOT, payloadTemplateSingleItemWithDefaultQuantity, itemId)
            val json = JSONObject(payload)
            val url = "cart/save-for-later/move-items-to/cart"
            val request = SaveForLaterApi(
                com.androidrm.volley.Request.Method.POST,
                url,
                listener,
                errorListener
            )
            // Attaches the parsed JSON payload to the request through the AppRequest helper.
            request.setSubParams(json)
            return request
        }

        /**
         * The target list id goes in the path and the item id goes in the body; no quantity is
         * sent.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun newMoveItemToAnotherListRequest(
            itemId: Long,
            listId: Long,
            listener: com.androidrm.volley.Response.Listener<ListCollectionItems>,
            errorListener: com.androidrm.volley.Response.ErrorListener
        ): SaveForLaterApi {
            val payload = String.format(Locale.ROOT, payloadTemplate, itemId)
            // JSONObject throws JSONException if the formatted text is not valid JSON, which the
            // @Throws declaration passes on to Java callers.
            val json = JSONObject(payload)
            val url = "lists/save-for-later/move-items-to/lists/$listId"
            val request = SaveForLaterApi(
                com.androidrm.volley.Request.Method.POST,
                url,
                listener,
                errorListener
            )
            request.setSubParams(json)
            return request
        }

        /**
         * The item id goes only in the path, so this request carries no body.
         */
        @JvmStatic
        fun newDeleteItemRequest(
            itemId: Long,
            listener: com.androidrm.volley.Response.Listener<ListCollectionItems>,
            errorListener: com.androidrm.volley.Response.ErrorListener
        ): SaveForLaterApi {
            val url = "lists/save-for-later/items/$itemId"
            val request = SaveForLaterApi(
                com.androidrm.volley.Request.Method.DELETE,
                url,
                listener,
                errorListener
            )
            return request
        }
    }

    /**
     * Runs on every construction, so each factory's request carries the session headers before it
     * is queued.
     */
    init {
        addSessionDetailsToHeader()
    }

    override fun parseNetworkResponse(response: com.androidrm.volley.NetworkResponse): com.androidrm.volley.Response<ListCollectionItems>? {
        val parser = MyListParser(response.data)
        val parsedResponse = parser.parserResponse
        // Casts the parser's result to ListCollectionItems and passes the request's cacheEntry
        // along with the success response.
        return com.androidrm.volley.Response.success(
            parsedResponse as ListCollectionItems, cacheEntry
        )
    }
}
