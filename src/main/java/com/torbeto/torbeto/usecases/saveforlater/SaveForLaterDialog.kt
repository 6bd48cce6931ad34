/*
 * Shows a saved-for-later list in an alert dialog and connects it to an injected presenter. The
 * list arrives as a parcelable argument and is carried across recreation through saved state.
 * onCreateDialog builds the layout, attaches the adapter and registers the dialog as the
 * presenter's view and tracker, and onDismiss clears both. Move and delete results come back
 * through the contract callbacks, which either show an error toast or refresh the count label.
 */
package com.torbeto.torbeto.usecases.saveforlater

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.widget.Toast

import com.androidrm.volley.error.VolleyError
import com.torbeto.torbeto.R
import com.torbeto.torbeto.analytics.AnalyticsUtils
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.models.ListCollectionItems
import com.torbeto.rmcustomview.RMTextView

import javax.inject.Inject

import kotlinx.android.synthetic.main.dialog_save_for_later_list.view.*

class SaveForLaterDialog : AppCompatDialogFragment(), SaveForLaterListContract.View, SaveForLaterTracker.List {

    // newInstance stores the list under ARG_LIST, and onCreate and onCreateDialog read it back
    // from there.
    companion object {

        private const val ARG_LIST = "list"

        @JvmStatic
        fun newInstance(list: ListCollectionItems): SaveForLaterDialog {
            val args = Bundle().apply {
                putParcelable(ARG_LIST, list)
            }
            return SaveForLaterDialog().apply { arguments = args }
        }
    }

    @Inject
    protected lateinit var presenter: SaveForLaterListPresenter
    @Inject
    protected lateinit var analyticsUtils: AnalyticsUtils

    override lateinit var listAdapter: SaveForLaterListAdapter

    private lateinit var listCollectionItems: ListCollectionItems

    // Set by the host and called only on dismissal; if it is left null, dismissal notifies no one.
    var listener: Listener? = null

    // Injection runs at construction, before onAttach, so presenter and analyticsUtils are already
    // set when the lifecycle callbacks use them.
    init {
        TorbetoApp.get().getTorbetoComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over arguments, and only the arguments path falls back to an
        // empty ListCollectionItems when the key is missing.
        savedInstanceState?.run {
            listCollectionItems = getParcelable(ARG_LIST)
        } ?: arguments?.run {
            listCollectionItems = getParcelable(ARG_LIST) ?: ListCollectionItems()
        }
    }

    // Writes the list back under the same key, so a recreated dialog finds it in onCreate and
    // onCreateDialog.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_LIST, listCollectionItems)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        savedInstanceState?.run {
            listCollectionItems = getParcelable(ARG_LIST)
        }
        // The builder and inflater both need the activity, so creating the dialog while detached
        // fails immediately.
        val activity = activity?: throw IllegalStateException("activity is null")

        val builder = AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(activity)
        val dialogLayout = inflater.inflate(R.layout.dialog_save_for_later_list, null)
        dialogLayout.`saveForLaterListView`.layoutManager = LinearLayoutManager(activity)
        dialogLayout.`saveForLaterListView`.setHasFixedSize(true)
        // The label starts at the size of the dialog's own list; for example, three items show
        // "3".
        dialogLayout.`saveForLaterCount`.text = listCollectionItems.items.size.toString()

        // The presenter reports results and tracking events through these references until
        // onDismiss clears them.
        presenter.view = this
        presenter.tracker = this
        // The adapter must be created after presenter is available, because it reads
        // presenter.dataSource.list in its constructor.
        listAdapter = SaveForLaterListAdapter(activity, presenter)
        dialogLayout.`saveForLaterListView`.adapter = listAdapter
        dialogLayout.`backToCart`.setOnClickListener { closeView() }
        return builder.setView(dialogLayout).create()
    }

    // onAttach runs before onCreateDialog, so initPresentView is called before this dialog assigns
    // view and tracker.
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        presenter.initPresentView()
    }

    // beginPresentView and endPresentView follow resume and pause, so they can run several times
    // while the dialog exists.
    override fun onResume() {
        super.onResume()
        presenter.beginPresentView()
    }

    override fun onPause() {
        super.onPause()
        presenter.endPresentView()
    }

    // Clearing view and tracker stops the presenter from calling back into a dismissed dialog; the
    // listener is notified after that.
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        presenter.view = null
        presenter.tracker = null
        listener?.onSaveForLaterDialogDismiss()
    }

    override fun trackSaveForLaterListView() = analyticsUtils.sendSaveForLaterListViewEvent()

    override fun trackDeleteItemEvent(itemId: Long) = analyticsUtils.sendSaveForLaterListDeleteItemClickEvent(itemId)

    override fun trackMoveItemToCartEvent(itemId: Long) = analyticsUtils.sendSaveForLaterListMoveItemToCartClickEvent(itemId)

    // On error, a toast is shown and the count is left unchanged. On success, the label is reset
    // from listCollectionItems.items.size.
    override fun onSaveForLaterItemMovedToCart(itemId: Long, position: Int, error: VolleyError?) {
        if (error != null) {
            context?.getString(R.string.cartview_saved_for_later_unable_to_move_to_cart)?.run {
                Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
            }
            return
        }
        dialog?.findViewById<RMTextView>(R.id.saveForLaterCount)!!.run {
            text = listCollectionItems.items.size.toString()
        }
    }

    // Follows the same flow as a move, but shows the removal failure message.
    override fun onSaveForLaterItemDeleted(itemId: Long, position: Int, error: VolleyError?) {
        if (error != null) {
            context?.getString(R.string.cartview_saved_for_later_unable_to_remove)?.run {
                Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
            }
            return
        }
        dialog?.findViewById<RMTextView>(R.id.saveForLaterCount)!!.run {
            text = listCollectionItems.items.size.toString()
        }
    }

    // dismissAllowingStateLoss lets the back-to-cart button or the presenter close the dialog even
    // after its state has been saved.
    override fun closeView() = dismissAllowingStateLoss()

    interface Listener {

        fun onSaveForLaterDialogDismiss()
    }
}
