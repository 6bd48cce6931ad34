/*
 * Runs the contact step of checkout: it collects a mobile number, an optional delivery note picked
 * from a list fetched from the server, and an opt-in for unattended delivery, then saves them as
 * the checkout address and hands the result to the host activity through FragmentListener. In
 * onViewCreated it reads the bundle arguments, fills the fields from the selected address and
 * starts the delivery-note request. Listeners are attached in onStart and removed in onStop. The
 * two flags isFetchingDeliveryNote and isSettingAddress are the shared state that
 * updateLoadingState turns into enabled and loading states. Every request is tagged with TAG so
 * onDestroyView can cancel the ones still pending.
 */
package com.torbeto.torbeto.usecases.checkout

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import com.androidrm.volley.Response
import com.androidrm.volley.error.VolleyError
import com.jaredrummler.materialspinner.MaterialSpinner
import com.torbeto.torbeto.R
import com.torbeto.torbeto.api.StatusCodes
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.app.SessionManager
import com.torbeto.torbeto.models.DeliveryAddress
import com.torbeto.torbeto.ui.views.RMAlertDialog
import com.torbeto.torbeto.utils.AppUtils
import com.torbeto.torbeto.utils.DialogManager
import com.torbeto.torbeto.utils.NetworkUtils
import com.torbeto.torbeto.utils.StringUtils
import kotlinx.android.synthetic.main.fragment_cart_delivery_contact.*
import kotlinx.android.synthetic.main.fragment_cart_delivery_contact.view.*
import javax.inject.Inject

class CheckoutDeliveryContactFragment : CheckoutBaseFragment(),
        MaterialSpinner.OnItemSelectedListener<String>,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Last known checkbox state, kept so onCheckedChanged can detect an unchecked-to-checked
     * change; restoreDetails also sets it directly from the address.
     */
    private var isCheckboxChecked: Boolean = false
    /**
     * Spinner items: index 0 is always the hint string and the fetched instructions start at index
     * 1; null until the fetch succeeds.
     */
    private var mAvailableDeliveryInstructions: MutableList<String>? = null
    private var mSelectedAddress: DeliveryAddress? = null
    /**
     * True while the delivery-instruction request is in flight; it keeps Next disabled and shows
     * the progress wheel.
     */
    private var isFetchingDeliveryNote = false
    /**
     * True while the checkout address is being saved; Next shows its loading state and the inputs
     * are disabled.
     */
    private var isSettingAddress = false
    /**
     * Comes from the "unattendedEnabled" argument and defaults to true when the bundle lacks it.
     */
    private var isUnattendedDeliveryAllowed = false
    private var fragmentListener: FragmentListener? = null
    @Inject protected lateinit var mSessionManager: SessionManager

    /**
     * The host activity must implement FragmentListener; otherwise the cast fails and is rethrown
     * with a clearer message.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)

        try {
            fragmentListener = context as FragmentListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(context!!.toString() + " must implement FragmentListener")
        }
    }

    /**
     * Drops the host reference so the fragment does not keep the activity after detach.
     */
    override fun onDetach() {
        fragmentListener = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onViewCreated, because restoreDetails reads
        // mSessionManager.
        TorbetoApp.get().torbetoComponent.inject(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_cart_delivery_contact, container, false)
        // The window resizes for the keyboard while this screen is shown; onDestroyView switches
        // it back to ADJUST_PAN.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadBundleArguments()
        setHeaderAndFooter()

        // Takes the layout's initial checkbox state; restoreDetails may overwrite it when an
        // address was passed.
        isCheckboxChecked = (unattended as CheckBox).isChecked
        restoreDetails()
        fetchAvailableDeliveryNotes()
    }

    override fun getAnalyticsScreenName(): String {
        return if (isReserve) ANALYTICS_SCREEN_NAME_RESERVE else ANALYTICS_SCREEN_NAME
    }

    /**
     * Listeners are attached only here, after onViewCreated has restored the checkbox, so setting
     * it in code does not open the unattended dialog.
     */
    override fun onStart() {
        super.onStart()
        updateLoadingState()
        setListeners()
    }

    override fun onPause() {
        super.onPause()
        AppUtils.hideKeyboard(activity!!.currentFocus)
    }

    override fun onStop() {
        clearListeners()
        super.onStop()
    }

    override fun onDestroyView() {
        // Cancels pending requests with this TAG so their callbacks do not reach views that are
        // being destroyed.
        mTorbetoApi.cancelAll(TAG)
        activity!!.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // A tap on the scroll area only hides the keyboard, and Next hides it before
            // validating.
            R.id.scrollView -> tryCloseKeyboard()
            R.id.next -> {
                tryCloseKeyboard()
                onNextButtonClicked()
            }
        }
    }

    /**
     * The warning dialog opens only when the box goes from unchecked to checked. Example: the user
     * checks an empty box, so isChecked is true and isCheckboxChecked is false, and the dialog
     * opens. If Cancel then unchecks the box, this runs again with false and only updates the
     * flag.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        if (isChecked && !isCheckboxChecked) {
            showUnattendedDialog()
        }
        isCheckboxChecked = isChecked
    }

    private fun tryCloseKeyboard() {
        if (mobile.hasFocus()) {
            AppUtils.hideKeyboard(mobile)
        }
    }

    private fun loadBundleArguments() {
        mSelectedAddress = arguments!!.getParcelable("selectedAddress")
        isUnattendedDeliveryAllowed = arguments!!.getBoolean(
                "unattendedEnabled", true)
    }

    private fun setHeaderAndFooter() {
        header.header.text = getString(R.string.cart_step_two_header)

        val nextTitle = getString(if (isReserve)
            R.string.next
        else
            R.string.cart_step_two_next_button)
        next.text = nextTitle
    }

    private fun setListeners() {
        next.setOnClickListener(this)
        (unattended as CheckBox).setOnClickListener(this)
        (unattended as CheckBox).setOnCheckedChangeListener(this)
    }

    private fun clearListeners() {
        next.setOnClickListener(null)
        (unattended as CheckBox).setOnClickListener(null)
        (unattended as CheckBox).setOnCheckedChangeListener(null)
    }

    private fun restoreDetails() {
        mSelectedAddress?.let {
            var contactNumber: String? = null
            // Prefers mobileNumber and falls back to contactNumber when it is empty. If both are
            // blank, it uses the contact number of the user stored in the session.
            contactNumber = if (TextUtils.isEmpty(it.mobileNumber)) {
                it.contactNumber
            } else {
                it.mobileNumber
            }

            if(contactNumber.isNullOrBlank()) {
                val user = mSessionManager.readUser()
                contactNumber = user?.contactNumber
            }
            mobile.setText(contactNumber)
            // A presetInstructions value of 1 means unattended delivery was chosen; any other
            // value leaves the box unchecked.
            isCheckboxChecked = (it.presetInstructions == 1)
            (unattended as CheckBox).isChecked = isCheckboxChecked
            (unattended as CheckBox).isEnabled = isUnattendedDeliveryAllowed

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // on older versions a background marks the disabled state
                (unattended as CheckBox).setBackgroundResource(
                        if (isUnattendedDeliveryAllowed)
                            R.drawable.edittext_default_background
                        else
                            R.drawable.edittext_default_background_disabled
                )
            }

            showUnattendedDeliveryDescription()
            showUnattendedDeliveryHint()
        }
    }

    /**
     * Next is disabled only during the note fetch. While the address is saving it stays enabled
     * and shows a loading state instead.
     */
    private fun updateLoadingState() {
        // next button stays disabled while delivery notes are being fetched
        next.isEnabled = !isFetchingDeliveryNote

        next.isLoading = isSettingAddress

        // The inputs are locked while either request is running, and the checkbox also needs
        // unattended delivery to be allowed.
        val isLoading = isFetchingDeliveryNote || isSettingAddress
        mobile.isEnabled = !isLoading
        deliveryNotesLabel.isEnabled = !isLoading
        (unattended as CheckBox).isEnabled = !isLoading
        (unattended as CheckBox).isEnabled = isUnattendedDeliveryAllowed && !isLoading
        deliveryNotesProgressWheel.visibility = if (isFetchingDeliveryNote) View.VISIBLE else View.GONE
    }

    /**
     * The label and spinner stay hidden until the response arrives. On error they remain hidden,
     * so the user can continue without a note.
     */
    private fun fetchAvailableDeliveryNotes() {
        isFetchingDeliveryNote = true
        updateLoadingState()
        deliveryNotesLabel.visibility = View.GONE
        deliveryNotesSpinner.visibility = View.GONE

        mTorbetoApi.getAvailableDeliveryInstructions(
                TAG,
                Response.Listener { instructions ->
                    deliveryNotesLabel.visibility = View.VISIBLE
                    deliveryNotesSpinner.visibility = View.VISIBLE
                    // The list is rebuilt on each success with the hint first, so spinner index 0
                    // never stands for a real instruction.
                    mAvailableDeliveryInstructions = mutableListOf()
                    mAvailableDeliveryInstructions?.add(resources
                            .getString(R.string.delivery_notes_dropdown_hint))
                    mAvailableDeliveryInstructions?.addAll(instructions.instructions)
                    configureDeliveryNotesSpinner()

                    isFetchingDeliveryNote = false
                    updateLoadingState()
                },
                Response.ErrorListener {
                    deliveryNotesLabel.visibility = View.GONE
                    deliveryNotesSpinner.visibility = View.GONE

                    isFetchingDeliveryNote = false
                    updateLoadingState()
                })
    }

    private fun configureDeliveryNotesSpinner() {
        val adapter = DeliveryNotesDropdownAdapter(
                activity!!,
                mAvailableDeliveryInstructions
        )
        deliveryNotesSpinner.setAdapter(adapter)
        deliveryNotesSpinner.setOnItemSelectedListener(this)

        // restore
        val restorePosition = if (mSelectedAddress == null) {
            -1
        } else {
            mAvailableDeliveryInstructions!!.indexOf(mSelectedAddress!!.notes)
        }

        deliveryNotesSpinner.selectedIndex = Math.max(0, restorePosition)
        changeDeliveryNotesColor(restorePosition)
    }

    /**
     * The selected index and text colour come from the id argument, so picking the hint recolours
     * the text as a hint.
     */
    override fun onItemSelected(materialSpinner: MaterialSpinner?, position: Int, id: Long, item: String?) {
        deliveryNotesSpinner.selectedIndex = id.toInt()
        changeDeliveryNotesColor(id.toInt())
    }

    /**
     * Any position above 0 is a real instruction and gets gray333; the hint (0) and not-found (-1)
     * get grayFour.
     */
    private fun changeDeliveryNotesColor(position: Int) {
        deliveryNotesSpinner.setTextColor(
                resources.getColor(if (position > 0) R.color.gray333 else R.color.grayFour))
    }

    /**
     * When unattended delivery is allowed the hint is hidden; otherwise it shows the disabled
     * message with the visibility the layout defines.
     */
    private fun showUnattendedDeliveryHint() {
        if (isUnattendedDeliveryAllowed) {
            unattendedHint.visibility = View.GONE
        } else {
            val message = getString(R.string.leave_order_doorstep_disabled_msg)
            unattendedHint.text = message
        }
    }

    /**
     * The colour changes only in the disabled case; when unattended delivery is allowed the
     * description keeps its layout colour.
     */
    private fun showUnattendedDeliveryDescription() {
        if (!isUnattendedDeliveryAllowed) {
            val disabledColor = ContextCompat.getColor(activity!!, R.color.gray999)
            unattendedDescription.setTextColor(disabledColor)
        }
    }

    /**
     * Agree leaves the box checked, and Cancel unchecks it, which calls onCheckedChanged again
     * with false.
     */
    private fun showUnattendedDialog() {
        val dialogTitle = getString(R.string.leave_order_doorstep_dialog_warning_title)
        val dialogMessage = getString(R.string.leave_order_doorstep_msg)
        var dialogInstructions = getString(R.string.leave_order_doorstep_instruction)
        val positiveButton = getString(R.string.agree)
        val negativeButton = getString(R.string.cancel)

        val dialogListener = object : RMAlertDialog.DialogSecondaryListener {
            override fun onPrimaryTap(dialog: RMAlertDialog?) {}

            override fun onSecondaryTap(dialog: RMAlertDialog?) {
                (unattended as CheckBox).isChecked = false
            }
        }

        DialogManager.getInstance().showAlertDialog(
                activity, dialogTitle,
                dialogMessage,
                dialogInstructions,
                positiveButton,
                negativeButton,
                dialogListener)
    }

    /**
     * The INVALID_DAG_ITEMS_IN_CART code opens a dialog that sends the user back to the cart or to
     * change area through the host. Any other error gets the generic network error display.
     */
    private fun onSetCheckoutAddressError(error: VolleyError) {
        val errorCode = NetworkUtils.getErrorCode(error)

        if (errorCode == StatusCodes.INVALID_DAG_ITEMS_IN_CART) {
            DialogManager.getInstance().showAlertDialog(
                    activity,
                    getString(R.string.oops_sorry),
                    getString(R.string.seems_like_some_products_not_delivered_to_area),
                    getString(R.string.view_cart),
                    getString(R.string.change_area),
                    true,
                    object : RMAlertDialog.DialogSecondaryListener {
                        override fun onPrimaryTap(dialog: RMAlertDialog?) {
                            fragmentListener?.onCheckoutJftoViewCart()
                        }

                        override fun onSecondaryTap(dialog: RMAlertDialog?) {
                            fragmentListener?.onCheckoutJftoChangeArea()
                        }
                    })

        } else {
            NetworkUtils.showError(activity, error)
        }
    }

    /**
     * A null text becomes an empty number. A note is sent only when a real item (index above 0) is
     * selected, so the hint text is never submitted.
     */
    fun onNextButtonClicked() {
        val mobileNumber = if (mobile.text != null)
            mobile.text.toString()
        else
            ""

        val deliveryNotes = if (deliveryNotesSpinner.selectedIndex > 0)
            deliveryNotesSpinner.text.toString()
        else
            ""

        // This analytics event is sent before the number is validated, so it fires even when
        // validation then fails.
        if (!StringUtils.isEmptyString(deliveryNotes)) {
            mAnalytics.sendEnterInstructionForThisDeliveryEvent()
        }

        // An invalid number stops here with no request; the dialog's button reopens the keyboard
        // on the mobile field.
        if (!StringUtils.isValidMobileNumber(mobileNumber)) {
            DialogManager.getInstance().showAlertDialog(
                    activity,
                    getString(R.string.error),
                    getString(R.string.invalid_mobile_number),
                    object : RMAlertDialog.DialogPrimaryListener {
                        override fun onPrimaryTap(dialog: RMAlertDialog?) {
                            AppUtils.getInstance(activity).showKeyboard(mobile)
                        }
                    })
        } else {
            setCheckoutAddress(mobileNumber, deliveryNotes)
        }
    }

    /**
     * The mobile number is passed for two consecutive arguments. The first and last names fall
     * back to empty strings when no address was passed in.
     */
    private fun setCheckoutAddress(mobile: String, deliveryNotes: String) {
        isSettingAddress = true
        updateLoadingState()

        val advocateUnattendedDelivery = (unattended as CheckBox).isChecked
        val reserve = isReserve
        val firstName = if (mSelectedAddress != null) mSelectedAddress!!.firstName else ""
        val lastName = if (mSelectedAddress != null) mSelectedAddress!!.lastName else ""
        mAnalytics.sendLeaveAtDoorWhenPossibleEvent(isUnattendedDeliveryAllowed, advocateUnattendedDelivery)
        mTorbetoApi.setCheckoutAddress(TAG, mSelectedAddress, mobile, mobile, firstName, lastName, deliveryNotes,
                advocateUnattendedDelivery, reserve, { checkoutAddress ->
            if(checkoutAddress.status.code != StatusCodes.SAVE_ADDRESS_SUCCESS) {
                NetworkUtils.showServerError(activity, checkoutAddress.status)
            } else {
                fragmentListener!!.onCheckoutContactResult(checkoutAddress.shippingAddress)
            }

            isSettingAddress = false
            updateLoadingState()
        }, { error ->
            onSetCheckoutAddressError(error)

            isSettingAddress = false
            updateLoadingState()
        })
    }

    /**
     * Implemented by the host activity, as enforced in onAttach, to receive the saved address and
     * the cart or area navigation requests.
     */
    interface FragmentListener {
        fun onCheckoutContactResult(deliveryAddress: DeliveryAddress)
        fun onCheckoutJftoResult()
        fun onCheckoutJftoChangeArea()
        fun onCheckoutJftoViewCart()
    }

    companion object {
        private val TAG = "CheckoutDeliveryContactFragment"
        private val ANALYTICS_SCREEN_NAME = "cart/checkout/instructions"
        private val ANALYTICS_SCREEN_NAME_RESERVE = "cart/reserve/instructions"

        /**
         * The bundle is expected to carry the "selectedAddress" parcelable and may carry
         * "unattendedEnabled"; loadBundleArguments reads both.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): CheckoutDeliveryContactFragment {
            return CheckoutDeliveryContactFragment().apply {
                arguments = bundle
            }
        }
    }
}
