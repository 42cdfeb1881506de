/*
 * Binds a list of Payment records to receipt rows in a RecyclerView, one inflated
 * receipt_card_item row per payment. Each bound row shows the card type, the amount with its
 * currency symbol from ConfHelper followed by the configured currency code, and the card's last
 * four digits behind a star mask when they are present.
 */
package co.tallato.receipt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.tallato.R
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.model.common.Payment

import kotlinx.android.synthetic.main.receipt_card_item.view.*

class CardsPaidWithAdapter(val confHelper: ConfHelper, private var payments: List<Payment>):RecyclerView.Adapter<CardsPaidWithAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.receipt_card_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return payments.size
    }



    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.itemView) {
            // The replace call swaps every underscore for a space, so "VISA_DEBIT" is shown as
            // "VISA DEBIT".
            cardTypeUsed.text = payments[position].cardType.replace("_"," ")
            cardTotal.text = String.format(
                    "%s %s", confHelper.getConfigurationPurchaseOptionsCurrencySymbol(payments[position].amount),
                    confHelper.configurationPurchaseOptionsCurrencyCode)

            // A null or empty last-four value hides both views. They are set back to GONE here
            // because a recycled row keeps the visibility left by its previous binding.
            if(payments[position].cardLastFour != null && (payments[position].cardLastFour!!.count() >0)){
                stars.visibility = View.VISIBLE
                receiptLastFourOfCard.visibility = View.VISIBLE
                receiptLastFourOfCard.text = payments[position].cardLastFour

            } else {
                stars.visibility = View.GONE
                receiptLastFourOfCard.visibility = View.GONE
            }

        }
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

    }
}
