/*
 * Dialog fragment that lists products that cannot be reordered. newInstance stores the list in the
 * arguments bundle, and onCreate reads it back. onSaveInstanceState writes it again, and
 * onCreateDialog restores it after recreation. onCreateDialog then builds an AlertDialog around an
 * inflated layout with a RecyclerView, an OK button that dismisses the dialog, and a plural title.
 */
package com.torbeto.torbeto.usecases.orderhistory

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import com.torbeto.torbeto.R
import com.torbeto.torbeto.network.model.ProductResponse
import kotlinx.android.synthetic.main.layout_reorder_unavailable_items_dialog.view.*

class ReorderUnavailableItemsDialog:AppCompatDialogFragment() {


    lateinit var items: List<ProductResponse>

    companion object {
        private const val ARG_LIST = "list"
        // Row-count cap used by heightOfRecyclerView; 2.5 lets at most two and a half rows show at
        // once.
        private const val MAX_NO_OF_ITEMS = 2.5
        @JvmStatic
        fun newInstance(unavailableItems: List<ProductResponse>): ReorderUnavailableItemsDialog {
            return ReorderUnavailableItemsDialog().apply {
                arguments = Bundle().apply {
                    // Copied into an ArrayList because putParcelableArrayList requires that type.
                    putParcelableArrayList(ARG_LIST, ArrayList(unavailableItems))
                }
            }
        }
    }

    lateinit var listAdapter: ReorderUnavailableItemsListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            items = it.getParcelableArrayList(ARG_LIST)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(ARG_LIST, ArrayList(items))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        savedInstanceState?.let {
            items = it.getParcelableArrayList(ARG_LIST)
        }

        val context = activity ?: throw  (IllegalStateException("activity is null"))
        val dialogBuilder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_reorder_unavailable_items_dialog, null)

        listAdapter = ReorderUnavailableItemsListAdapter(context,items)
        view.recyclerView.layoutManager = LinearLayoutManager(context)
        view.recyclerView.adapter = listAdapter

        // setup recyclerview height
        val layoutParams = view.recyclerView.layoutParams
        // The layout's declared height is taken as the height of one row and replaced by the
        // computed list height.
        layoutParams.height = heightOfRecyclerView(layoutParams.height)
        view.recyclerView.layoutParams = layoutParams

        view.ok.setOnClickListener { dismiss() }

        view.title.text=getTitleText(items.size)

        return dialogBuilder.setView(view)
                .create()
    }

    // Height is the item count times existingHeight, capped at MAX_NO_OF_ITEMS rows. With rows of
    // 100, 2 items give 200, while 4 items give 400, which is above the 250 cap, so 250 is
    // returned.
    fun heightOfRecyclerView(existingHeight: Int): Int {
        val heightTwoHalfItems = MAX_NO_OF_ITEMS * existingHeight

        return (items.size * existingHeight).let { newHeight ->
            if (newHeight > heightTwoHalfItems) {
                heightTwoHalfItems.toInt()
            } else {
                newHeight
            }
        }
    }

    fun getTitleText(itemSize:Int) : String{
        // itemSize is passed twice: once to choose the plural form and once as the format argument
        // for the count shown in the text.
        return  resources.getQuantityString(R.plurals.reorder_unavailable_dialog_title, itemSize,itemSize)
    }




}
