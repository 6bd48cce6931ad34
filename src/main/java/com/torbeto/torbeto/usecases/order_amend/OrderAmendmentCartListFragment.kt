/*
 * Shows the cart of an order being amended as single product rows followed by bundle rows, and
 * hands bundle deletions and quantity changes back to the presenter. newInstance stores in the
 * arguments whether editing controls are shown. onViewCreated attaches the shared adapter to the
 * list, and updateView rebuilds that adapter's content from scratch on each call. Row events are
 * routed to the presenter, which the caller must assign; events that arrive while it is null are
 * dropped.
 */
package com.torbeto.torbeto.usecases.order_amend

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torbeto.torbeto.R
import com.torbeto.torbeto.network.model.GroupedItemCollectionResponse
import com.torbeto.torbeto.ui.ColorDividerItemDecoration
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import com.xwray.groupie.ViewHolder

class OrderAmendmentCartListFragment : Fragment(), CartProductSingleItem.Listener,
        CartProductBundleItem.Listener {

    companion object {
        private const val ARGS_SHOW_CONTROLS = "ARGS_SHOW_CONTROLS"

        @JvmStatic
        fun newInstance(shouldShowControls: Boolean): OrderAmendmentCartListFragment {
            val fragment = OrderAmendmentCartListFragment()
            val bundle = Bundle()
            bundle.putBoolean(ARGS_SHOW_CONTROLS, shouldShowControls)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * A single adapter serves every updateView call: it is cleared and then given one fresh root
     * section each time.
     */
    private val itemAdapter = GroupAdapter<ViewHolder>()

    var presenter: OrderAmendContract.MvpPresenter? = null
    /**
     * Number of rows built by the last updateView call, counting single products plus bundles but
     * not the empty placeholder. For example, a leading single group with 3 items plus 2 bundle
     * groups gives 3 + 2 = 5.
     */
    var itemSize: Int = 0
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_order_amend_cart_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.cartItemsList).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.cartItemsList).addItemDecoration(
                ColorDividerItemDecoration(context!!, layoutManager.getOrientation(),
                        ContextCompat.getColor(view!!.findViewById<RecyclerView>(R.id.cartItemsList).getContext(), R.color.graySix), R.dimen.margin_line, true))
        view!!.findViewById<RecyclerView>(R.id.cartItemsList).adapter = itemAdapter
        view!!.findViewById<RecyclerView>(R.id.cartItemsList).layoutManager = layoutManager
    }

    fun updateView(groupedItems: List<GroupedItemCollectionResponse>?) {
        itemAdapter.clear()
        itemSize = 0
        val rootSection = Section()
        // The section shows this placeholder only while it has no children, so a null list or a
        // list with no usable groups still renders an empty cart row.
        rootSection.setPlaceholder(CartEmptyPlaceholderItem())
        // If the arguments or the flag are missing, rows are built read only and get no listener.
        val showControl: Boolean = arguments?.getBoolean(ARGS_SHOW_CONTROLS)
                ?: false
        groupedItems?.run {
            // Unbundled items are only taken from the first group
            val unBundledGroupedItem = groupedItems
                    .firstOrNull()?.takeIf { it.isSingleItem() }
            unBundledGroupedItem?.run {
                unBundledGroupedItem.items?.run {
                    val unBundledItems = unBundledGroupedItem.items!!
                            .map { cartItem ->
                                if (showControl) {
                                    // Passing the fragment as listener turns on the row's editing
                                    // callbacks, which come back through onItemQuantityChange.
                                    CartProductSingleItem(cartItem, this@OrderAmendmentCartListFragment)
                                } else {
                                    CartProductSingleItem(cartItem)
                                }
                            }
                    rootSection.addAll(unBundledItems)
                    itemSize = itemSize.plus(unBundledItems.size)
                }
            }
            // Each non-single group becomes one bundle row. A single group that is not first fails
            // both this filter and the first-group check above, so it adds no rows.
            val bundledItems = groupedItems
                    .filter { groupedItem -> !groupedItem.isSingleItem() }
                    .map { groupedItem ->
                        if (showControl) {
                            // Bundle rows built with the listener report deletions through
                            // onDeleteBundle with their promo and group ids.
                            CartProductBundleItem(groupedItem, this@OrderAmendmentCartListFragment)
                        } else {
                            CartProductBundleItem(groupedItem)
                        }
                    }
            rootSection.addAll(bundledItems)
            itemSize = itemSize.plus(bundledItems.size)
        }
        itemAdapter.add(rootSection)
    }

    override fun onDeleteBundle(promoId: Long, groupId: Long) {
        presenter?.onDeleteBundle(promoId, groupId)
    }

    override fun onItemQuantityChange(itemId: Long, newQuantity: Int) {
        presenter?.onItemQuantityChange(itemId, newQuantity)
    }
}
