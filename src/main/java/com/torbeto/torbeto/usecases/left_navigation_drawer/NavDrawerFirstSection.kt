/*
 * Builds the first group of the navigation drawer as a groupie Section. The group holds a LiveUp
 * row whose title and subtitle follow the membership state, then fixed lists and my-account rows
 * and a divider. The fixed rows are built once in init. Each call to update rebuilds only the
 * LiveUp row and hands all four items to Section.update in that order. The LiveUp, lists and
 * my-account rows get this section as their click listener, and onItemClick maps a row's negative
 * id back to one of three NavDrawerClickListener callbacks.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import com.torbeto.torbeto.R
import com.torbeto.torbeto.models.MoneySg
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.Section
import java.text.SimpleDateFormat
import java.util.Date

class NavDrawerFirstSection(private val context: Context, private val listener: NavDrawerClickListener) : Section(), OnItemClickListener {

    /**
     * onItemClick tells the clickable rows apart only by comparing item.id against these three
     * values, so each must stay distinct.
     */
    companion object {
        private const val LIVE_UP_ITEM_ID: Long = -2
        private const val LISTS_ITEM_ID: Long = -3
        private const val MY_ACCOUNT_ITEM_ID: Long = -4
    }

    private val listItem: NavItemWithIcon
    private val myAccountItem: NavItemWithIcon
    private val dividerItem: NavDivider
    /**
     * The pattern gives month abbreviation and year in the default locale; for example, a date in
     * March 2019 becomes "Mar 2019" under an English locale.
     */
    private val liveupTotalSavingDateFormatter: SimpleDateFormat = SimpleDateFormat("MMM yyyy")

    init {
        listItem = NavItemWithIcon(
            LISTS_ITEM_ID,
            R.drawable.menu_my_list,
            context.getString(R.string.my_list),
            context.getString(R.string.content_description_nav_lists), this
        )

        myAccountItem = NavItemWithIcon(
            MY_ACCOUNT_ITEM_ID,
            R.drawable.menu_my_account,
            context.getString(R.string.my_account),
            context.getString(R.string.content_description_nav_my_account), this
        )

        dividerItem = NavDivider()

        // Fills the section at once with state 0, which makeLiveupItem treats as not joined, so
        // the drawer has rows before any membership data is passed in.
        update(0, null, null)
    }

    /**
     * State 2 yields the member row, and 0 or 1 yields the join prompt. Any other value throws
     * IllegalStateException, so callers may pass only these three states.
     */
    private fun makeLiveupItem(@LiveUpTask.LiveUpMembershipState liveupState: Int,
                               totalSavings: MoneySg?, startDate: String?): NavItemWithIconAndSubtitle {
        return when (liveupState) {
            2 -> makeLiveupItemJoined(totalSavings, startDate)
            0, 1 -> makeLiveupItemNotJoined()
            else -> {
                throw IllegalStateException("Unknown LiveUp membership state")
            }
        }
    }

    private fun makeLiveupItemNotJoined(): NavItemWithIconAndSubtitle {
        return NavItemWithIconAndSubtitle(
            LIVE_UP_ITEM_ID,
            R.drawable.live_up_icon,
            context.getString(R.string.nav_drawer_title_liveup_non_member),
            context.getString(R.string.nav_drawer_subtitle_liveup_non_member),
            context.getString(R.string.content_description_nav_try_liveup), true, this
        )
    }

    /**
     * The subtitle is set only when both savings and start date are present; otherwise the row is
     * built with a null subtitle. The resource is formatted with the color int, the formatted
     * amount and the date text as arguments.
     */
    private fun makeLiveupItemJoined(totalSavings: MoneySg?, startDate: String?): NavItemWithIconAndSubtitle {
        var subtitle: String? = null
        if (totalSavings != null && startDate != null) {
            val color = ContextCompat.getColor(context, R.color.greenOne)
            subtitle = context.getString(R.string.nav_drawer_subtitle_liveup_member, color,
                totalSavings.formattedValue, startDate)
        }

        return NavItemWithIconAndSubtitle(
            LIVE_UP_ITEM_ID,
            R.drawable.live_up_icon,
            context.getString(R.string.nav_drawer_title_liveup_member),
            subtitle,
            context.getString(R.string.content_description_nav_liveup_account), true, this
        )
    }

    fun update(@LiveUpTask.LiveUpMembershipState state: Int,
               totalSavings: MoneySg?, startDate: Date?) {
        // A null date passes through as null, which leaves a joined member's row without a
        // subtitle.
        val startDateString: String? = when (startDate) {
            null -> null
            else -> liveupTotalSavingDateFormatter.format(startDate)
        }

        update(listOf(
            makeLiveupItem(state, totalSavings, startDateString),
            listItem,
            myAccountItem,
            dividerItem
        ))
    }

    /**
     * Any id other than the three constants falls through without a callback.
     */
    override fun onItemClick(item: Item<*>, view: View) {
        val id = item.id
        if (id == LIVE_UP_ITEM_ID) {
            listener.onNavLiveUpClick()
        } else if (id == LISTS_ITEM_ID) {
            listener.onNavListsClick()
        } else if (id == MY_ACCOUNT_ITEM_ID) {
            listener.onNavMyAccountClick()
        }
    }
}
