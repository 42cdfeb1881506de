/*
 * Builds the balance-transfer chain as two function objects. TransferBalanceAction runs
 * restrictIfSingleCard with a TransferBalanceCheck, which runs restrictIfZeroBalance and, when it
 * passes, starts TransferBalanceActivity for a result with the card and title.
 */
package co.tallato.manage

import android.content.Intent

import co.tallato.helpers.AppConstants
import co.tallato.transfer_balance.TransferBalanceActivity

internal class TransferBalanceAction(
        val fragment: ManageCardActionFragment,
        val title: String?
) : () -> Unit {

    override fun invoke() = fragment.restrictIfSingleCard(TransferBalanceCheck(this))
}

internal class TransferBalanceCheck(private val owner: TransferBalanceAction) : () -> Unit {

    /**
     * Reads fareMedium when invoked, not when the chain was built.
     */
    override fun invoke() =
            owner.fragment.restrictIfZeroBalance {
                val intent = Intent(owner.fragment.activity, TransferBalanceActivity::class.java)
                intent.putExtra("fare_media", owner.fragment.fareMedium)
                intent.putExtra("title", owner.title)
                owner.fragment.activity?.startActivityForResult(intent, AppConstants.TRANSFER_BALANCE_REQUEST_CODE)
            }
}
