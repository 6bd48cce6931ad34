/*
 * Backs a two-tab pager. Tab 0 is the editable cart list with controls, and tab 1 is the same list
 * fragment without controls. Both fragments are created once with the adapter and returned again
 * by getItem. Each title is formatted with that list's itemSize at the time it is read.
 */
package com.torbeto.torbeto.usecases.order_amend

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.torbeto.torbeto.R

class OrderAmendFragmentPagerAdapter(
        val context: Context,
        manager: FragmentManager
) : FragmentPagerAdapter(manager) {

    val updatingCartList = OrderAmendmentCartListFragment.newInstance(shouldShowControls = true)
    val existingOrderNewCartList = OrderAmendmentCartListFragment.newInstance(shouldShowControls = false)

    override fun getItem(position: Int): Fragment {
        // Any position other than 0 returns the second list.
        return if (position == 0) updatingCartList else existingOrderNewCartList
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position == 0) {
            context.getString(R.string.order_amend_updating_tab, updatingCartList.itemSize)
        } else {
            context.getString(R.string.order_amend_existing_tab, existingOrderNewCartList.itemSize)
        }
    }

    override fun getCount(): Int = 2
}
