/*
 * Shows a dialog that lists unavailable products for a checkout delivery and lets the user either
 * save them for later or cancel. Dependencies are injected when the fragment is constructed. The
 * products, slot, delivery and an edo flag are read from the arguments bundle and used to build an
 * AlertDialog whose buttons forward to the presenter. The presenter calls back through the View
 * contract (loading state, errors, cart update, close) and through the tracker interface, which
 * maps onto analytics events. Lifecycle callbacks are passed to the presenter in order:
 * initPresentView on attach, beginPresentView on resume and endPresentView on pause.
 */
package com.torbeto.torbeto.usecases.saveforlater

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.androidrm.volley.error.VolleyError
import com.torbeto.torbeto.R
import com.torbeto.torbeto.analytics.AnalyticsUtils
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.events.UnavailableItemsRemovedEvent
import com.torbeto.torbeto.models.CartCollectionItems
import com.torbeto.torbeto.models.CheckoutDelivery
import com.torbeto.torbeto.models.Slot
import com.torbeto.torbeto.models.UnavailableProduct
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper
import com.torbeto.torbeto.usecases.checkout.DeliveryTimingFormatter
import com.torbeto.torbeto.utils.NetworkUtils
import com.torbeto.rmcustomview.RMButton
import com.torbeto.rmcustomview.RMTextView
import com.squareup.otto.Bus
import javax.inject.Inject

class SaveUnavailableItemsForLaterDialog : AppCompatDialogFragment(), SaveUnavailableItemsForLaterContract.View, SaveForLaterTracker.UnavailableItems {

    @Inject
    protected lateinit var presenter: SaveUnavailableItemsForLaterPresenter
    @Inject
    protected lateinit var networkUtils: NetworkUtils
    @Inject
    protected lateinit var analyticsUtils: AnalyticsUtils
    @Inject
    protected lateinit var deliveryTimingFormatter: DeliveryTimingFormatter
    @Inject
    protected lateinit var bus: Bus
    @Inject
    protected lateinit var cartHelper: CartHelper

    /**
     * These three fields are set only by applyArguments, so reading them before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit private var unavailableProducts: List<UnavailableProduct>
    lateinit private var delivery: CheckoutDelivery
    lateinit private var slot: Slot
    /**
     * Stays false when the bundle has no edo key, because getBoolean defaults to false.
     */
    private var edoSelected: Boolean = false

    init {
        // Injection runs in the constructor, so every @Inject field is set before onAttach uses
        // the presenter.
        TorbetoApp.get().torbetoComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The original arguments are preferred over saved state, since only the arguments hold
        // every key that applyArguments reads.
        if (arguments != null) {
            applyArguments(arguments!!)
        } else if (savedInstanceState != null) {
            applyArguments(savedInstanceState)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // onCreateDialog may run on a restored instance, so the fields are re-read from the
        // arguments here before unavailableProducts, delivery and slot are used below.
        if (savedInstanceState != null && arguments != null) {
            applyArguments(arguments!!)
        }
        val activity = activity ?: throw IllegalStateException("Activity is null")
        val builder = AlertDialog.Builder(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_save_unavailable_items_for_later_dialog, null)

        // The adapter shows the products CartHelper derives from the cart, while the title count
        // and the save action use the full unavailableProducts list, so the two can differ.
        val unavailableProductsInCart = cartHelper.getUnavailableProductsFromCart(unavailableProducts)
        val totalOfUnavailableItems = unavailableProducts.size

        // Number of rows the list height is scaled to, capped so the list stays compact
        val listCount = Math.min(totalOfUnavailableItems.toFloat(), MAX_NO_OF_ITEMS)
        // This formatted date becomes the second format argument of the title plural.
        var deliveryDate = deliveryTimingFormatter.getDateTimeString(context, delivery, slot)

        // The dialog registers itself as both the view and the tracker, so presenter callbacks
        // land in the overrides below.
        presenter.view = this
        presenter.tracker = this

        with(view.findViewById(R.id.unavailableItemsList) as RecyclerView) {
            layoutManager = LinearLayoutManager(getActivity())
        }

        with(view.findViewById(R.id.unavailableItemsList) as RecyclerView) {
            setHasFixedSize(true)
        }

        with(view.findViewById(R.id.unavailableItemsList) as RecyclerView) {
            adapter = SaveUnavailableItemsForLaterListAdapter(activity, unavailableProductsInCart)
        }

        with(view.findViewById(R.id.unavailableItemsList) as RecyclerView) {
            // For example, a layout height of 100px with 5 items gives a listCount of 2.3 and a
            // height of 230px, while 2 items gives 200px.
            layoutParams.height = (layoutParams.height * listCount).toInt()
        }

        with(view.findViewById(R.id.title) as RMTextView) {
            // The count selects the plural form and is also the first format argument, ahead of
            // the delivery date.
            text = view.context.resources.getQuantityString(R.plurals.unavailable_items_save_for_later_title,
                    totalOfUnavailableItems, totalOfUnavailableItems, deliveryDate)
        }

        with(view.findViewById(R.id.message) as RMTextView) {
            // The count only selects the plural form; no format arguments are passed.
            text = view.context.resources.getQuantityString(R.plurals.unavailable_items_save_for_later_message, totalOfUnavailableItems)
        }

        with(view.findViewById(R.id.cancelButton) as RMButton) {
            setOnClickListener {
                presenter.onCancelClick()
            }
        }

        with(view.findViewById(R.id.continueButton) as RMButton) {
            setOnClickListener {
                // The full unavailableProducts list is passed here, not the filtered list shown in
                // the adapter.
                presenter.onSaveItemsForLaterClick(unavailableProducts)
            }
        }

        return builder.setView(view).create()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        presenter.initPresentView()
    }

    override fun onResume() {
        super.onResume()
        presenter.beginPresentView()
    }

    override fun onPause() {
        super.onPause()
        presenter.endPresentView()
    }

    /**
     * Hiding cancel stops the user from closing the dialog mid-request while continue shows its
     * spinner. This looks up views through the dialog, so it works only after onCreateDialog has
     * run.
     */
    override fun showLoading() {
        with(dialog.findViewById(R.id.cancelButton) as RMButton) {
            visibility = View.GONE
        }

        with(dialog.findViewById(R.id.continueButton) as RMButton) {
            setLoading(true)
        }
    }

    /**
     * Reverses showLoading: cancel is shown again and the continue spinner stops.
     */
    override fun hideLoading() {
        with(dialog.findViewById(R.id.cancelButton) as RMButton) {
            visibility = View.VISIBLE
        }

        with(dialog.findViewById(R.id.continueButton) as RMButton) {
            setLoading(false)
        }
    }

    override fun showError(error: VolleyError) {
        networkUtils.showVolleyError(activity, error)
    }

    /**
     * The cart state is updated before the event is posted, so subscribers see the new cart. The
     * event carries the slot, products and edo flag taken from the arguments; itemIds is not used.
     */
    override fun updateCheckoutCart(itemIds: List<Long>, cartItems: CartCollectionItems) {
        cartHelper.updateCartState(cartItems)
        bus.post(UnavailableItemsRemovedEvent(slot, unavailableProducts, edoSelected))
    }

    override fun closeView() {
        dismiss()
    }

    /**
     * Each tracker method maps to exactly one analytics event.
     */
    override fun trackUnavailableItemsView() {
        analyticsUtils.sendSaveForLaterUnavailableItemsPopupViewEvent()
    }

    override fun trackUnavailableItemsSaveForLaterClick() {
        analyticsUtils.sendSaveForLaterUnavailableItemsPopupSaveForLaterClickEvent()
    }

    override fun trackUnavailableItemsCancelClick() {
        analyticsUtils.sendSaveForLaterUnavailableItemsPopupCancelEvent()
    }

    /**
     * Every key here is written by newInstance, so any bundle lacking them leaves the lateinit
     * fields holding whatever the getters return.
     */
    private fun applyArguments(bundle: Bundle) {
        unavailableProducts = bundle.getParcelableArrayList(ARG_PRODUCTS)
        slot = bundle.getParcelable(ARG_SLOT)
        delivery = bundle.getParcelable(ARG_MATRIX)
        edoSelected = bundle.getBoolean(ARG_EDO_SELECTED)
    }

    companion object {

        /**
         * ARG_MATRIX is the key that holds the CheckoutDelivery.
         */
        private val ARG_PRODUCTS = "products"
        private val ARG_SLOT = "slot"
        private val ARG_MATRIX = "matrix"
        private val ARG_EDO_SELECTED = "edo_selected"
        /**
         * Upper limit on listCount, so the list is at most 2.3 times its layout height.
         */
        private val MAX_NO_OF_ITEMS = 2.3f

        /**
         * Values go through the arguments bundle, which the framework restores when it recreates
         * the fragment.
         */
        @JvmStatic
        fun newInstance(products: List<UnavailableProduct>, slot: Slot,
                        delivery: CheckoutDelivery, edoSelected: Boolean): SaveUnavailableItemsForLaterDialog {
            val fragment = SaveUnavailableItemsForLaterDialog()
            val args = Bundle()
            // The list is copied into an ArrayList because putParcelableArrayList takes an
            // ArrayList.
            args.putParcelableArrayList(ARG_PRODUCTS, ArrayList(products))
            args.putParcelable(ARG_SLOT, slot)
            args.putParcelable(ARG_MATRIX, delivery)
            args.putBoolean(ARG_EDO_SELECTED, edoSelected)
            fragment.arguments = args
            return fragment
        }
    }
}
