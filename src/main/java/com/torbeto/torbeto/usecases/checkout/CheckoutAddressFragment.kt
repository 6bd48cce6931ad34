/*
 * Lets the shopper pick a delivery address during checkout or reservation and hands the chosen
 * address to the hosting activity. On start it loads the member's saved addresses into a list
 * adapter. It then asks the server for the checkout's current shipping address so that entry can
 * be preselected. A loaded flag stops this from repeating on every start until the host marks the
 * data dirty. Next, edit and add actions go through FragmentListener, which the host must
 * implement, and all requests share one tag so onDestroyView can cancel them.
 */
package com.torbeto.torbeto.usecases.checkout

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.androidrm.volley.Response
import com.pnikosis.materialishprogress.ProgressWheel
import com.torbeto.torbeto.R
import com.torbeto.torbeto.api.StatusCodes
import com.torbeto.torbeto.models.CheckoutAddress
import com.torbeto.torbeto.models.DeliveryAddress
import com.torbeto.torbeto.ui.ColorDividerItemDecoration
import com.torbeto.torbeto.utils.AppUtils
import com.torbeto.torbeto.utils.DialogManager
import com.torbeto.torbeto.utils.NetworkUtils
import com.torbeto.rmcustomview.RMButton

/**
 * The adapter reports row events back here through its Listener, and this fragment handles the
 * Next button through View.OnClickListener.
 */
class CheckoutAddressFragment : CheckoutBaseFragment(), CheckoutDeliveryAddressListAdapter.Listener,
    View.OnClickListener{
 
    /**
     * Set in onAttach and cleared in onDetach, so the callbacks that use it with !! assume the
     * fragment is attached.
     */
    private var fragmentListener: FragmentListener? = null
    private var mCheckoutAddressAdapter: CheckoutDeliveryAddressListAdapter? = null
    /**
     * Becomes true after a successful load and is reset by setDataDirtyFlag; onStart checks it to
     * decide whether to fetch again.
     */
    private var mIsDataLoaded = false
    /**
     * Held until the next member-address response, which selects it and then clears it.
     */
    private var mNewlyAddedAddress: DeliveryAddress? = null

    /**
     * onCheckoutAddressResult() with no argument is never called here; only the overload that
     * takes the selected address is used.
     */
    interface FragmentListener {
        fun onCheckoutAddressResult()
        fun onCheckoutAddressResult(selectedAddress: DeliveryAddress)
        fun goToEditAddress(currentAddress: DeliveryAddress)
        fun goToAddAddress()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_cart_address, container, false)
    

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! requires the fragment to be built through newInstance, which always puts this
        // flag into the arguments.
        val isReserve = arguments!!.getBoolean(CheckoutAddressFragment.ARGS_IS_RESERVE)
        requireView().findViewById<RMButton>(R.id.next)
            .setText(getString(if (isReserve) R.string.next else R.string.cart_step_one_next_button))
        // While a migration is under way the Next button is dimmed and gets no click listener, so
        // tapping it does nothing.
        if (AppUtils.isMigrationUnderWay()) {
            requireView().findViewById<RMButton>(R.id.next).alpha = 0.3f
            requireView().findViewById<RMButton>(R.id.next).setOnClickListener(null)
        } else {
            requireView().findViewById<RMButton>(R.id.next).setOnClickListener(this)
        }
        requireView().findViewById<RecyclerView>(R.id.listview).layoutManager = LinearLayoutManager(context)
        // The divider follows the layout manager's orientation, so the layout manager must be set
        // first, as the line above does.
        requireView().findViewById<RecyclerView>(R.id.listview).addItemDecoration(
            ColorDividerItemDecoration(
                context!!, requireView().findViewById<RecyclerView>(R.id.listview).layoutManager
                    .let { (it as LinearLayoutManager).orientation }, ContextCompat.getColor(context!!, R.color.grayFive),
                R.dimen.margin_line, false
            )
        )
        requireView().findViewById<RecyclerView>(R.id.listview).setHasFixedSize(true)
        // The adapter is created in onCreate, which runs before onViewCreated, so it is never null
        // here.
        requireView().findViewById<RecyclerView>(R.id.listview).adapter = mCheckoutAddressAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCheckoutAddressAdapter = CheckoutDeliveryAddressListAdapter(this)
    }

    /**
     * Pending requests are cancelled before the adapter is detached, so late responses do not
     * arrive for a view that is being torn down.
     */
    override fun onDestroyView() {
        mTorbetoApi.cancelAll(API_TAG)
        requireView().findViewById<RecyclerView>(R.id.listview).adapter = null
        super.onDestroyView()
    }

    /**
     * Picks the screen name from the same reserve flag that sets the button text.
     */
    override fun getAnalyticsScreenName(): String {
        val isReserve = arguments!!.getBoolean(CheckoutAddressFragment.ARGS_IS_RESERVE)
        return if (isReserve) {
            (CheckoutAddressFragment.ANALYTICS_SCREEN_NAME_RESERVE)
        } else {
            (CheckoutAddressFragment.ANALYTICS_SCREEN_NAME)
        }
    }

    /**
     * Second stage of loading; it is called only after the address list has been filled, so the
     * returned shipping address can be matched against rows that already exist.
     */
    private fun fetchCheckoutAddress() {
        requireView().findViewById<ProgressWheel>(R.id.progressBar).setVisibility(View.VISIBLE)
        mTorbetoApi.getCheckoutAddress(API_TAG,
            Response.Listener { checkoutAddress ->
            handleCheckoutAddressResponse(
                checkoutAddress
            )
        },
            Response.ErrorListener {
                requireView().findViewById<ProgressWheel>(R.id.progressBar).setVisibility(View.GONE)
            })
    }

    private fun handleCheckoutAddressResponse(response: CheckoutAddress) {
        // Set even when the activity is gone, so a response that arrives while detached still
        // counts as loaded.
        mIsDataLoaded = true
        if (activity == null) {
            return
        }
        // On any other status code the progress wheel is left as it is and no address is
        // preselected.
        if (response.status.code == StatusCodes.GET_CHECKOUT_ADDRESSES_SUCCESS) {
            requireView().findViewById<ProgressWheel>(R.id.progressBar).setVisibility(View.GONE)
            if (response.shippingAddress != null) {
                mCheckoutAddressAdapter!!.setSelectedAddress(
                    response.shippingAddress!!.id,
                    response.shippingAddress
                )
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.next -> onClickNext()
        }
    }

    /**
     * Used by both the Next button and the new-address path in fetchDeliveryAddress.
     */
    private fun onClickNext() {
        val selectedAddress: DeliveryAddress? = mCheckoutAddressAdapter!!.selectedAddress
        when {
            // If nothing is selected, an alert is shown instead of moving on.
            selectedAddress == null -> DialogManager.getInstance().showAlertDialog(
                activity,
                getString(R.string.oops),
                getString(R.string.select_delivery_address),
                null,
                null,
                false,
                null
            )
            else -> {
                val bundle = Bundle()
                bundle.putParcelable("selectedAddress", selectedAddress)
                fragmentListener!!.onCheckoutAddressResult(selectedAddress)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement FragmentListener, the cast throws, and the exception
            // is rethrown with a message naming the context.
            fragmentListener = context as FragmentListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement FragmentListener")
        }

    }

    override fun onDetach() {
        fragmentListener = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // After the first successful load, returning to this screen reuses the list unless
        // setDataDirtyFlag was called in between.
        if (!mIsDataLoaded) {
            fetchDeliveryAddress()
        }
    }

    fun setDataDirtyFlag() {
        mIsDataLoaded = false
    }

    fun flagNewAddressAdded(newlyAddedAddress: DeliveryAddress) {
        mNewlyAddedAddress = newlyAddedAddress
    }

    /**
     * First stage of loading. It fills the list, then either jumps ahead for a newly added address
     * or goes on to fetch the checkout's shipping address.
     */
    private fun fetchDeliveryAddress() {
        requireView().findViewById<ProgressWheel>(R.id.progressBar).setVisibility(View.VISIBLE)
        mTorbetoApi.getAllMemberAddress(Response.Listener { response ->
            if (activity == null || view == null) {
                return@Listener
            }
            // A non-success status shows the server error and stops, leaving the progress wheel
            // visible.
            if (response.status.code != StatusCodes.GET_ADDRESS_SUCCESS) {
                NetworkUtils.showServerError(activity, response.status)
                return@Listener
            }
            // Casts the response to CheckoutAddress; the !! assumes a successful response always
            // carries an address list.
            mCheckoutAddressAdapter!!.setDeliveryAddresses((response as CheckoutAddress).addresses!!)
            // A freshly added address is selected and the checkout moves on right away unless a
            // migration is under way
            if (mNewlyAddedAddress != null) {
                // Only the id is passed, so the adapter selects the matching row from the list it
                // just received.
                mCheckoutAddressAdapter!!.setSelectedAddress(mNewlyAddedAddress!!.id, null)
                mNewlyAddedAddress = null
                if (!AppUtils.isMigrationUnderWay()) {
                    onClickNext()
                }
                mIsDataLoaded = true
                return@Listener
            }
            // In this path, mIsDataLoaded is set later by handleCheckoutAddressResponse.
            fetchCheckoutAddress()
            requireView().findViewById<ProgressWheel>(R.id.progressBar).setVisibility(View.GONE)
            requireView().findViewById<RecyclerView>(R.id.listview).setVisibility(View.VISIBLE)
        }, Response.ErrorListener { error ->
            if (activity == null || view == null) {
                return@ErrorListener
            }
            requireView().findViewById<ProgressWheel>(R.id.progressBar).setVisibility(View.GONE)
            requireView().findViewById<RecyclerView>(R.id.listview).setVisibility(View.VISIBLE)
            NetworkUtils.showError(activity, error)
        })
    }

    /**
     * Tapping a row needs no action here.
     */
    override fun onAddressClick(selectedAddress: DeliveryAddress) {

    }

    /**
     * Sends the analytics event before handing the address to the host.
     */
    override fun onEditAddressClick(selectedAddress: DeliveryAddress) {
        mAnalytics.sendCheckoutEditAddressEvent()
        fragmentListener!!.goToEditAddress(selectedAddress)
    }

    override fun onAddNewAddressClick() {
        fragmentListener!!.goToAddAddress()
    }

    companion object {

        /**
         * Shared tag for every request made here, so that cancelAll removes them together.
         */
        private val API_TAG = "CheckoutAddressFragment"

        private val ANALYTICS_SCREEN_NAME_RESERVE = "cart/reserve/address"
        private val ANALYTICS_SCREEN_NAME = "cart/checkout/address"
        private val ARGS_IS_RESERVE = "isReserve"

        /**
         * Stores the reserve flag that onViewCreated and getAnalyticsScreenName read back with !!.
         */
        @JvmStatic
        fun newInstance(isReserve: Boolean): CheckoutAddressFragment {
            val args = Bundle()
            args.putBoolean(ARGS_IS_RESERVE, isReserve)
            val fragment = CheckoutAddressFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
