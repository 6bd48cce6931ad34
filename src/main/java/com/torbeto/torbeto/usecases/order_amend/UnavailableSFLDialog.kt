/*
 * Shows a dialog listing cart products reported as unavailable and lets the user save them for
 * later or cancel. The products come as a parcelable list, from the arguments set by newInstance
 * or from saved state, and CartHelper maps them to the cart entries the list adapter shows. Button
 * clicks go to the injected presenter, which answers through this class's contract View methods. A
 * successful save sets a flag, so closeView tells the listener to continue instead of dismiss.
 */
package com.torbeto.torbeto.usecases.order_amend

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
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.models.CartCollectionItems
import com.torbeto.torbeto.models.UnavailableProduct
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper
import com.torbeto.torbeto.usecases.saveforlater.SaveUnavailableItemsForLaterContract
import com.torbeto.torbeto.usecases.saveforlater.SaveUnavailableItemsForLaterListAdapter
import com.torbeto.torbeto.usecases.saveforlater.SaveUnavailableItemsForLaterPresenter
import com.torbeto.torbeto.utils.NetworkUtils
import com.torbeto.rmcustomview.RMButton
import com.torbeto.rmcustomview.RMTextView
import javax.inject.Inject

class UnavailableSFLDialog : AppCompatDialogFragment(), SaveUnavailableItemsForLaterContract.View {

    companion object {
        private const val ARG_PRODUCTS = "products"
        /**
         * Row count that multiplies the list height; 2.3 shows two full rows and part of a third.
         */
        private val MAX_NO_OF_ITEMS = 2.3f

        @JvmStatic
        fun newInstance(products: List<UnavailableProduct>): UnavailableSFLDialog {
            val instance = UnavailableSFLDialog()
            val args = Bundle()
            // The incoming List is copied into an ArrayList because putParcelableArrayList takes
            // only an ArrayList.
            args.putParcelableArrayList(ARG_PRODUCTS, ArrayList(products))
            instance.arguments = args
            return instance
        }
    }

    interface Listener {
        fun onSaveForLaterContinue()
        fun onSaveForLaterDismiss()
    }

    @Inject
    protected lateinit var networkUtils: NetworkUtils

    @Inject
    protected lateinit var presenter: SaveUnavailableItemsForLaterPresenter

    @Inject
    protected lateinit var cartHelper: CartHelper

    /**
     * Set by the host; if it is null, closing the dialog reports nothing.
     */
    var listener: Listener? = null

    private lateinit var unavailableProducts: List<UnavailableProduct>
    /**
     * Only updateCheckoutCart sets this flag, and closeView reads it to pick the listener
     * callback.
     */
    private var savedForLater = false

    init {
        // Injecting in the constructor makes the presenter usable in onAttach, which runs before
        // onCreate.
        TorbetoApp.get().torbetoComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence over the arguments; both use ARG_PRODUCTS, which
        // onSaveInstanceState writes back.
        if (savedInstanceState != null) {
            applyArguments(savedInstanceState)
        } else {
            arguments?.let { applyArguments(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The guard skips saving when the list was never assigned, because reading an unset
        // lateinit property throws.
        if (::unavailableProducts.isInitialized) {
            outState.putParcelableArrayList(ARG_PRODUCTS, ArrayList(unavailableProducts))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (savedInstanceState != null) {
            applyArguments(savedInstanceState)
        }
        val context = activity ?: throw IllegalStateException("Activity is null")
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_save_unavailable_items_for_later_dialog, null)

        val unavailableQty = unavailableProducts.size
        // One product gives a factor of 1.0 and five give 2.3, so a 100px row height becomes a
        // 230px list.
        var dialogMaxNoOfItemHeight =
                if (unavailableQty > MAX_NO_OF_ITEMS) MAX_NO_OF_ITEMS else unavailableQty.toFloat()

        // The adapter shows these cart entries, but the continue button sends the original
        // unavailableProducts to the presenter.
        val products = cartHelper.getUnavailableProductsFromCart(unavailableProducts)
        // The view is attached before the click listeners are set, so the presenter can call back
        // as soon as a button is pressed.
        presenter.view = this
        val recyclerView = view.findViewById<RecyclerView>(R.id.unavailableItemsList)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.unavailableItemsList).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.unavailableItemsList).adapter =
                SaveUnavailableItemsForLaterListAdapter(context, products)

        // The layout height is for one row; scale it to show up to MAX_NO_OF_ITEMS rows
        view.findViewById<RecyclerView>(R.id.unavailableItemsList).layoutParams.height =
                (view.findViewById<RecyclerView>(R.id.unavailableItemsList).layoutParams.height *
                        dialogMaxNoOfItemHeight).toInt()
        // The count selects the plural form and also fills the title's format argument; the
        // message uses it only to pick the form.
        view.findViewById<RMTextView>(R.id.title).text = view.context.resources
                .getQuantityString(R.plurals.unavailable_items_save_for_later_title_no_date,
                        unavailableQty, unavailableQty)
        view.findViewById<RMTextView>(R.id.message).text = view.context.resources
                .getQuantityString(R.plurals.unavailable_items_save_for_later_message, unavailableQty)
        view.findViewById<RMButton>(R.id.cancelButton).setOnClickListener {
            presenter.onCancelClick()
        }

        view.findViewById<RMButton>(R.id.continueButton).setOnClickListener {
            presenter.onSaveItemsForLaterClick(unavailableProducts)
        }
        return builder
                .setView(view)
                .create()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The presenter is initialised on attach, started in onResume and stopped in onPause, in
        // the fragment's lifecycle order.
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

    override fun showLoading() {
        // Hiding cancel leaves the loading continue button as the only control while the request
        // runs; this needs the dialog to have been created already.
        dialog.findViewById<RMButton>(R.id.cancelButton).visibility = View.GONE
        dialog.findViewById<RMButton>(R.id.continueButton).setLoading(true)
    }

    override fun hideLoading() {
        dialog.findViewById<RMButton>(R.id.cancelButton).visibility = View.VISIBLE
        dialog.findViewById<RMButton>(R.id.continueButton).setLoading(false)
    }

    override fun showError(error: VolleyError) {
        networkUtils.showVolleyError(activity, error)
    }

    override fun updateCheckoutCart(itemIds: List<Long>,
                                    cartItems: CartCollectionItems) {
        // The flag is set before the cart update, so a later closeView reports
        // onSaveForLaterContinue.
        savedForLater = true
        cartHelper.updateCartState(cartItems)
    }

    override fun closeView() {
        // The dialog is dismissed first, and only then is the host told which way it closed.
        dismiss()
        if (savedForLater) {
            listener?.onSaveForLaterContinue()
        } else {
            listener?.onSaveForLaterDismiss()
        }
    }

    private fun applyArguments(extras: Bundle) {
        unavailableProducts = extras.getParcelableArrayList<UnavailableProduct>(ARG_PRODUCTS)
    }

}
