/*
 * Renders the Incomm cash-at-store entry in the delegate-driven payment methods list. On bind it
 * builds two texts from string resources, each filled with the configured minimum and maximum
 * amounts formatted through ConfHelper. One text becomes the title and the other the title's
 * accessibility description. A click on the item layout reports the method through the callback.
 */
package co.tallato.payment_methods

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import co.tallato.R
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.Helpers.PaymentMethod
import co.tallato.sdk.model.payment_methods.Incomm

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

class IncommDelegate(private val confHelper: ConfHelper,
                    val callback: PaymentsAdapter.Callback) :
        AdapterDelegate<List<PaymentMethod>>() {

    /**
     * Shared by all bound rows; each click clears it and adds only the tapped item, so the
     * callback gets a one-element list.
     */
    private val selectedPaymentMethods = ArrayList<PaymentMethod>()

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.incomm_item, parent, false)
        return IncommViewHolder(view)
    }

    override fun isForViewType(items: List<PaymentMethod>, position: Int): Boolean {
        return items[position] is Incomm
    }

    override fun onBindViewHolder(items: List<PaymentMethod>,
                                  position: Int,
                                  holder: RecyclerView.ViewHolder,
                                  payloads: MutableList<Any>) {

        holder as IncommViewHolder
        val itemView = holder.itemView

        val titleCashAtStore = itemView.context.getString(R.string.payment_pay_cash_at_store)
        val incommMinValue = confHelper.incommMinValue
        val incommMaxValue = confHelper.incommMaxValue
        // Arguments fill the resource's placeholders in order, minimum first and then maximum; the
        // announcement text below uses the same pair, so both texts show the same range.
        val textCashAtStore = String.format(titleCashAtStore,
                confHelper.getConfigurationPurchaseOptionsCurrencySymbol(incommMinValue.toInt(), true),
                confHelper.getConfigurationPurchaseOptionsCurrencySymbol(incommMaxValue.toInt(), true))

        val announcementCashAtStore = itemView.context.getString(R.string.payment_pay_cash_at_store_announcement)
        val announcementCashAtStoreText = String.format(announcementCashAtStore,
                confHelper.getConfigurationPurchaseOptionsCurrencySymbol(incommMinValue.toInt(), true),
                confHelper.getConfigurationPurchaseOptionsCurrencySymbol(incommMaxValue.toInt(), true))

        val titleTextView = itemView.findViewById<TextView>(R.id.textViewIncommTitle)
        // What a screen reader speaks differs from what is shown: contentDescription takes the
        // announcement wording, while text shows the short title.
        titleTextView.contentDescription = announcementCashAtStoreText
        titleTextView.text = textCashAtStore

        itemView.findViewById<ConstraintLayout>(R.id.constraintLayoutIncommItem).setOnClickListener {
            selectedPaymentMethods.clear()
            selectedPaymentMethods.add(items[position])
            callback.onSelectPaymentMethods(selectedPaymentMethods)
        }
    }

    inner class IncommViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
