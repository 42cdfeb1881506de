/*
 * RecyclerView list adapter that shows wallets with a type label, a nickname and an available
 * balance formatted through configuration. ListAdapter diffs each submitted list with the nested
 * callback: rows are matched by uuid and redrawn only when a displayed field changes.
 */
package co.tallato.authentication.delete_account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.model.payment_methods.Wallet
import kotlinx.android.synthetic.main.wallet_transfer_item.view.*
import javax.inject.Inject

class TransferFundAdapter @Inject constructor(private val confHelper: ConfHelper) :
        ListAdapter<Wallet, TransferFundAdapter.WalletViewHolder>(OrderDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.wallet_transfer_item, parent, false)
        return WalletViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: WalletViewHolder, position: Int) {
        val wallet: Wallet = getItem(position)
        viewHolder.bind(wallet)
    }

    inner class WalletViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(wallet: Wallet) {
            itemView.apply {
                // The label is the wallet type plus a space, followed by the 1-based position on
                // every row except the first. For example, type "Main" at position 2 gives "Main
                // 3", and a null type at position 0 gives an empty label.
                textViewWalletType.text =
                        "${wallet.walletType?.plus(" ") ?: ""}${if (adapterPosition == 0) "" else "${adapterPosition + 1}"}"
                textViewNickName.text = wallet.nickName
                // ConfHelper formats availableAmount with the currency symbol, and the localized
                // suffix is appended directly after it.
                textViewBalance.text = confHelper.getConfigurationPurchaseOptionsCurrencySymbol(wallet.availableAmount) +
                        context.getString(R.string.deactivate_account_available_text)
            }
        }
    }


    class OrderDiffCallback : DiffUtil.ItemCallback<Wallet>() {
        override fun areItemsTheSame(oldItem: Wallet, newItem: Wallet): Boolean {
            return oldItem.uuid == newItem.uuid
        }

        /**
         * Compares uuid plus the three displayed fields, so a change in any of them rebinds the
         * row.
         */
        override fun areContentsTheSame(oldItem: Wallet, newItem: Wallet): Boolean {
            return oldItem.uuid == newItem.uuid &&
                    oldItem.walletType == newItem.walletType &&
                    oldItem.nickName == newItem.nickName &&
                    oldItem.availableAmount == newItem.availableAmount
        }

    }

}
