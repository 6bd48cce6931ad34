/*
 * Hosts the order history screens and acts as listener for both the history list and order detail
 * fragments. On first creation it picks between detail by id, detail of the last order, and the
 * history list, based on extras set by the companion intent builders. From the list,
 * goToOrderDetail replaces the container with the detail fragment, puts it on the back stack, and
 * plays a circular reveal. From the detail screen, the add-to-cart and amend actions hand control
 * to HomeActivity with extras and then finish this activity.
 */
package com.torbeto.torbeto.usecases.orderhistory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.torbeto.torbeto.R
import com.torbeto.torbeto.analytics.AnalyticsScreenName
import com.torbeto.torbeto.network.model.OrderResponse
import com.torbeto.torbeto.network.model.ProductResponse
import com.torbeto.torbeto.usecases.main_activity.BaseActivity
import com.torbeto.torbeto.usecases.main_activity.HomeActivity
import com.torbeto.torbeto.utils.AnimationUtils

class OrderHistoryActivity : BaseActivity(),
        OrderHistoryFragment.FragmentListener,
        OrderDetailFragment.FragmentListener {

    override fun getLayoutResource(): Int {
        return R.layout.activity_order_history
    }

    override fun getAnalyticsScreenName(): String? {
        return AnalyticsScreenName.ORDER_HISTORY_ACTIVITY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setNavigationButton(NavigationType.NAVIGATION_BACK)

        // After recreation the fragment manager restores the existing fragment, so adding one
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            val isShowLastOrderDetail = intent.getBooleanExtra(ARGS_IS_LAST_ORDER, false)
            val orderId = intent.getStringExtra(ARGS_ORDER_ID)

            // An order id takes precedence over the last-order flag if both extras are present;
            // each companion builder sets at most one of them.
            val targetFragment = when {
                orderId != null -> OrderDetailFragment.newInstanceWithId(orderId)
                isShowLastOrderDetail -> OrderDetailFragment.newInstanceLastOrder()
                else -> OrderHistoryFragment.newInstance()
            }

            // The first fragment is added without a back stack entry, so pressing back from it
            // leaves the activity.
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, targetFragment)
                    .commit()
        }
    }

    override fun onAddAllToCartFinish() {
        val intent = Intent(this, HomeActivity::class.java)
        // The open_cart flag is passed to HomeActivity, and finish removes this screen so back
        // from there does not return here.
        intent.putExtra("open_cart", true)
        startActivity(intent)
        finish()
    }

    override fun onOrderUpdateButtonClicked(orderId: String) {
        val intent = Intent(this, HomeActivity::class.java)
        // The amendment extras carry the order id, and this activity finishes just as in
        // onAddAllToCartFinish.
        intent.putExtra("init_order_amend", true)
        intent.putExtra("amendment_order_id", orderId)
        startActivity(intent)
        finish()
    }

    override fun setScreenTitle(titleStringRes: Int) {
        setToolbarTitleWithTorbetoFont(getString(titleStringRes))
    }

    /**
     * Show dialog describe out of stock items
     * @param unavailableProductList: List of unavailable product
     */
    override fun showOosDialog(unavailableProductList: List<ProductResponse>) {
        // commitAllowingStateLoss lets the dialog be added even after state was saved, in which
        // case it is not restored after recreation.
        val dialog = ReorderUnavailableItemsDialog.newInstance(unavailableProductList)
        supportFragmentManager
                .beginTransaction()
                .add(dialog, null)
                .commitAllowingStateLoss()
    }

    override fun goToOrderDetail(order: OrderResponse) {
        // The non-null assertion throws if the order has no public id.
        OrderDetailFragment.newInstanceWithId(order.publicId!!).run {
            // Perform fragment transaction and start circular reveal animation
            val fragmentTransaction = supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, this)
                    .addToBackStack(BACKSTACK_REPLACE_ORDER_DETAIL)
            // The transaction is not committed here; it is passed to AnimationUtils along with the
            // reveal view and a Handler created on the calling thread.
            AnimationUtils.commitFragmentWithCircularRevealAnimation(this@OrderHistoryActivity, findViewById<View>(R.id.revealView), fragmentTransaction, null, Handler())
        }
    }

    companion object {

        private const val ARGS_IS_LAST_ORDER = "args_is_last_order"

        private const val ARGS_ORDER_ID = "args_order_id"

        /**
         * The back stack entry name lets back navigation pop the detail fragment and return to the
         * list.
         */
        private const val BACKSTACK_REPLACE_ORDER_DETAIL = "order_detail"

        @JvmStatic
        fun newIntent(callerActivity: Activity): Intent {
            return Intent(callerActivity, OrderHistoryActivity::class.java)
        }

        @JvmStatic
        fun newIntentShowLastOrderDetail(callerActivity: Activity): Intent {
            return Intent(callerActivity, OrderHistoryActivity::class.java).apply {
                putExtra(ARGS_IS_LAST_ORDER, true)
            }
        }

        @JvmStatic
        fun newIntentShowOrderDetail(callerActivity: Activity, orderId: String): Intent {
            return Intent(callerActivity, OrderHistoryActivity::class.java).apply {
                putExtra(ARGS_ORDER_ID, orderId)
            }
        }
    }
}
