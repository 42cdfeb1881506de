package co.tallato.use_tickets.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import co.tallato.R
import co.tallato.use_tickets.TicketHistoryFragment
import co.tallato.use_tickets.UseTicketsActiveFragment
import co.tallato.use_tickets.UseTicketsAvailableFragment

/**
 * The three pages of the ticket screen in the order UseTicketsActivity relies on: 0 active,
 * 1 available, 2 history. isIncomm (the screen was opened after a cash purchase) goes to the
 * available page.
 */
class UseTicketsViewPagerAdapter(fragmentManager: FragmentManager, private val context: Context,
                                 private val isIncomm: Boolean) : FragmentPagerAdapter(fragmentManager) {

    override fun getCount() = 3

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> UseTicketsActiveFragment()
        1 -> UseTicketsAvailableFragment.newInstance(isIncomm)
        else -> TicketHistoryFragment()
    }

    override fun getPageTitle(position: Int): CharSequence = context.getString(when (position) {
        0 -> R.string.use_tickets_active
        1 -> R.string.use_tickets_available
        else -> R.string.use_tickets_history
    })
}
