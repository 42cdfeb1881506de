/*
 * Renders a list of Transaction rows in a RecyclerView, each inflated from card_history_item.
 * Submitted lists are diffed by TransactionDiffCallback, so only rows whose id or shown fields
 * changed are rebound. Binding fills the row from one Transaction: themed background, combined
 * date and time, description, type, optional location, a coloured signed amount and the balance.
 * The injected ConfHelper is shared by every row and supplies the colour, date and time formats
 * and currency text.
 */
package co.tallato.card_history

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.domain.model.fare_medium.Transaction
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.Api.ApiUtility
import javax.inject.Inject

/**
 * The same ConfHelper instance is used by every view holder this adapter creates.
 */
class CardHistoryAdapter @Inject constructor(private val confHelper: ConfHelper) :
    ListAdapter<Transaction, CardHistoryAdapter.CardHistoryViewHolder>(TransactionDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_history_item, parent, false)
        return CardHistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CardHistoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Declared inner so bind can reach the adapter's confHelper.
     */
    inner class CardHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bind(transaction: Transaction) {

            itemView?.findViewById<ConstraintLayout>(R.id.linearLayoutCardHistory)
                ?.setBackgroundColor(confHelper.dataThemeBackgroundColor)

            // Transaction Date And Time
            val calendar = ApiUtility.getCalendarFromS(transaction.time)
            // Date and time come from the same instant, joined as "date, time", each formatted
            // with its own configured display format.
            val date = calendar.time
            (itemView?.findViewById<TextView>(R.id.textViewTime))?.text =
                String.format("%1\$s, %2\$s", confHelper.dateDisplayFormat.format(date),
                    confHelper.timeDisplayFormat.format(date))

            // Transaction Description
            itemView?.findViewById<TextView>(R.id.textViewDescription)?.apply {
                val strDescription = itemView.context.getString(
                    R.string.card_history_transaction_description)
                // The string resource is a format pattern whose placeholder receives the
                // description.
                text = String.format(strDescription, transaction.description)
            }

            // Transaction Type
            itemView?.findViewById<TextView>(R.id.textViewTransactionType)?.text =
                transaction.transactionType

            // Transaction Location
            if (transaction.location.isNullOrEmpty()) {
                // If there will be no location show nothing
                itemView?.findViewById<TextView>(R.id.textViewLocation)?.visibility = View.GONE
            } else {
                // If there is a location show it
                itemView?.findViewById<TextView>(R.id.textViewLocation)?.apply {
                    // Holders are recycled, so a row that an earlier location-less item hid with
                    // GONE must be made visible again here.
                    visibility = View.VISIBLE
                    val resources = resources
                    val strLocation =
                        resources.getString(R.string.card_history_location_card_history)
                    text = String.format(strLocation, transaction.location)
                }
            }

            // Transaction Amount
            val textViewAmount = itemView?.findViewById<TextView>(R.id.textViewAmount)
            // Amount picks colour and sign: null clears the text, zero uses the primary text
            // colour, positive gets the accent colour and a "+" prefix (250 shows as "+" then the
            // currency text for 250), negative gets the error colour.
            if (transaction.amount == null) {
                textViewAmount?.text = null
            } else if (transaction.amount == 0) {
                textViewAmount?.setTextColor(ContextCompat.getColor(itemView.context,
                    R.color.orgDataPrimaryTextColor))
                textViewAmount?.text = confHelper.getConfigurationPurchaseOptionsCurrencySymbol(transaction.amount!!)
            } else if (transaction.amount!! >= 1) {
                textViewAmount?.setTextColor(ContextCompat.getColor(itemView.context,
                    R.color.orgDataAccentColor))
                textViewAmount?.text = String.format(
                    "+%1\$s", confHelper.getConfigurationPurchaseOptionsCurrencySymbol(transaction.amount!!
                ))
            } else if (transaction.amount!! <= -1) {
                textViewAmount?.setTextColor(ContextCompat.getColor(itemView.context,
                    R.color.orgErrorColor))
                textViewAmount?.text = confHelper.getConfigurationPurchaseOptionsCurrencySymbol(transaction.amount!!)
            }

            // textViewBalance
            val textViewBalance = itemView?.findViewById<TextView>(R.id.textViewBalance)
            // Balance uses the same currency formatting as the amount, with no sign or colour
            // handling; null clears the text so recycled rows do not show a stale balance.
            if (transaction.balance == null) {
                textViewBalance?.text = null
            } else {
                textViewBalance?.text = confHelper.getConfigurationPurchaseOptionsCurrencySymbol(transaction.balance!!)
            }
        }
    }

    /**
     * Tells ListAdapter how to match old and new items and when a matched row needs rebinding.
     */
    class TransactionDiffCallback : DiffUtil.ItemCallback<Transaction>() {
        override fun areItemsTheSame(oldItem: Transaction, newItem: Transaction): Boolean {
            // Identity is the transaction id alone, so a transaction whose fields change is
            // treated as the same row and updated in place rather than removed and re-added.
            return oldItem.transactionId == newItem.transactionId
        }

        /**
         * DiffUtil calls this only for pairs already matched by id.
         */
        override fun areContentsTheSame(oldItem: Transaction, newItem: Transaction): Boolean {
            // Every field shown in the row is compared, so a change to any of them rebinds it.
            return oldItem.transactionId == newItem.transactionId &&
                oldItem.time == newItem.time &&
                oldItem.description == newItem.description &&
                oldItem.transactionType == newItem.transactionType &&
                oldItem.location == newItem.location &&
                oldItem.amount == newItem.amount &&
                oldItem.balance == newItem.balance
        }
    }
}
