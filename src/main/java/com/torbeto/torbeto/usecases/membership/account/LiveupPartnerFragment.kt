/*
 * Shows a partner web page in a WebView and loads an endpoint either by GET with extra request
 * headers or by POST with a form-encoded body. newInstance checks the endpoint and flattens its
 * header and parameter maps into parallel key and value lists in the arguments bundle. onCreate
 * reads those lists back, and onViewCreated sets up the WebView and picks the request by method.
 * The host context must implement OnFragmentInteractionListener, which gets the title in onStart
 * and is told to finish a POST page that starts again after being stopped; that stopped flag is
 * kept across recreation through saved state.
 */
package com.torbeto.torbeto.usecases.membership.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.torbeto.torbeto.R
import com.torbeto.torbeto.network.model.EndpointResponse
import com.torbeto.torbeto.ui.BaseFragment

class LiveupPartnerFragment : BaseFragment() {
    /**
     * value is the verb text stored under ARG_METHOD, and toString returns it so that toEnum can
     * match the stored text against each constant.
     */
    enum class Method(val value: String) {
        POST("POST"),
        GET("GET");

        companion object {
            @JvmStatic
            fun toEnum(value: String): Method {
                return when (value) {
                    GET.toString() -> GET
                    POST.toString() -> POST
                    else -> throw IllegalStateException("Unknown method")
                }
            }
        }

        override fun toString(): String {
            return value
        }
    }

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_NAME = "arg_name"
        private const val ARG_URL = "arg_url"
        private const val ARG_METHOD = "arg_method"
        private const val ARG_HEADERS_KEY_LIST = "arg_headers_key_list"
        private const val ARG_HEADERS_VALUE_LIST = "arg_headers_value_list"
        private const val ARG_PARAMS_KEY_LIST = "arg_params_key_list"
        private const val ARG_PARAMS_VALUE_LIST = "arg_params_value_list"

        private const val SAVED_KEY_HAS_PAST_ON_STOP = "saved_has_past_on_stop"

        @JvmStatic
        fun newInstance(title:String, endpoint: EndpointResponse): LiveupPartnerFragment {
            if(endpoint.name == null) {
                throw IllegalStateException("endpoint name must not be null")
            }

            if(endpoint.url == null) {
                throw IllegalStateException("endpoint url must not be null")
            }

            if(endpoint.method == null) {
                throw IllegalStateException("endpoint method must not be null")
            }

            val fragment = LiveupPartnerFragment()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_NAME, endpoint.name)
            args.putString(ARG_URL, endpoint.url)
            args.putString(ARG_METHOD, endpoint.method)
            // Each map is split into two lists filled in one pass over the same keys, so index i
            // of the key list pairs with index i of the value list, e.g. {A=1, B=2} becomes [A, B]
            // and [1, 2]; a null map value is kept as a null entry.
            endpoint.headers?.let {
                val keys = it.map.keys
                val keyList = ArrayList<String>()
                val valueList = ArrayList<String?>()
                for(key: String in keys) {
                    keyList.add(key)
                    valueList.add(it.map[key])
                }
                args.putStringArrayList(ARG_HEADERS_KEY_LIST, keyList)
                args.putStringArrayList(ARG_HEADERS_VALUE_LIST, valueList)
            }

            // Params are paired the same way; PostUrlParamBuilder later throws unless both lists
            // have equal size, which this single loop keeps.
            endpoint.params?.let {
                val keys = it.map.keys
                val keyList = ArrayList<String>()
                val valueList = ArrayList<String?>()
                for(key: String in keys) {
                    keyList.add(key)
                    valueList.add(it.map[key])
                }
                args.putStringArrayList(ARG_PARAMS_KEY_LIST, keyList)
                args.putStringArrayList(ARG_PARAMS_VALUE_LIST, valueList)
            }

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in onAttach and used in onStart.
     */
    private lateinit var parent: OnFragmentInteractionListener
    private lateinit var title: String
    private lateinit var endpointName: String
    private lateinit var endpointUrl: String
    /**
     * Assigned only in onCreate; onViewCreated and onStart both read it, so it must be set before
     * the view exists.
     */
    private lateinit var endpointMethod: Method

    private var endpointHeadersKeyList: List<String>? = null
    private var endpointHeadersValueList: List<String>? = null

    private var endpointParamsKeyList: List<String>? = null
    private var endpointParamsValueList: List<String>? = null

    /**
     * Set to true in onStop and never set back to false in this class.
     */
    private var hasPastOnStop = false

    interface OnFragmentInteractionListener {
        fun setScreenName(title: String?, subtitle: String?)
        fun finishPartnerFragment()
    }

    override fun getAnalyticsScreenName(): String? {
        return null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails at attach time with a message naming
        // the context.
        parent = try {
            context as OnFragmentInteractionListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString() + " must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only when there is saved state; a missing key reads as false.
        savedInstanceState?.getBoolean(SAVED_KEY_HAS_PAST_ON_STOP)?.run {
            hasPastOnStop = this
        }

        // The fragment must come from newInstance: the !! calls throw if a required entry is
        // missing, and if arguments is null the lateinit fields stay unassigned and reading them
        // later throws.
        arguments?.let {
            title = it.getString(ARG_TITLE)!!
            endpointName = it.getString(ARG_NAME)!!
            endpointUrl = it.getString(ARG_URL)!!
            endpointMethod = Method.toEnum(it.getString(ARG_METHOD)!!)
            endpointHeadersKeyList = it.getStringArrayList(ARG_HEADERS_KEY_LIST)
            endpointHeadersValueList = it.getStringArrayList(ARG_HEADERS_VALUE_LIST)
            endpointParamsKeyList = it.getStringArrayList(ARG_PARAMS_KEY_LIST)
            endpointParamsValueList = it.getStringArrayList(ARG_PARAMS_VALUE_LIST)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupWebView(view)
        // This runs on every view creation, so the page is requested again whenever the view is
        // rebuilt.
        when(endpointMethod) {
            Method.GET -> {
                performGetUrl()
            }
            Method.POST -> {
                performPostUrl()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The first onStart always shows the title because the flag is still false; any later
        // start of a POST page closes it instead, while a GET page just shows the title again.
        if (endpointMethod == Method.POST && hasPastOnStop) {
            /* Finish when a POST page is shown again after it was stopped */
            parent.finishPartnerFragment()
        } else {
            parent.setScreenName(title, null)
        }
    }

    override fun onStop() {
        hasPastOnStop = true
        super.onStop()
    }

    /**
     * The flag is saved so a recreated fragment still knows the page was stopped and finishes a
     * POST page on its next start.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SAVED_KEY_HAS_PAST_ON_STOP, hasPastOnStop)
    }

    private fun setupWebView(view: View) {
        val webview = view.findViewById<WebView>(R.id.webView)
        webview.settings.javaScriptEnabled = true
        view.findViewById<WebView>(R.id.webView).setInitialScale(1)

        /* Headers are added to the web view requests for GET pages only. */
    }

    /**
     * Pairs the header lists by index into a map; an index whose value is null or missing is
     * skipped, and a repeated key keeps the last value, e.g. keys [A, B] with values [1, null]
     * send only A=1. If either list is null, the page loads with no extra headers.
     */
    private fun performGetUrl() {
        val webview = view!!.findViewById<WebView>(R.id.webView)
        val headers = HashMap<String, String>()
        val keys = endpointHeadersKeyList
        val values = endpointHeadersValueList
        if (keys != null && values != null) {
            for (i in keys.indices) {
                values.getOrNull(i)?.let { headers[keys[i]] = it }
            }
        }
        webview.loadUrl(endpointUrl, headers)
    }

    private fun performPostUrl() {
        // The body is the UTF-8 bytes of the encoded string, and it is empty when there are no
        // params; unequal key and value lists throw here.
        val params = PostUrlParamBuilder.toUrlEncodedString(endpointParamsKeyList, endpointParamsValueList).toByteArray()

        val webview = view!!.findViewById<WebView>(R.id.webView)
        webview.postUrl(endpointUrl, params)
    }
}
