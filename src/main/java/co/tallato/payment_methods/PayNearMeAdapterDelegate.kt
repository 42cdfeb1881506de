/*
 * Renders PayNearMe entries in the delegate-driven payment methods list, matching rows whose item
 * is a PayNearMe. On bind it colors the foreground layout with the configured theme background. It
 * makes the row clickable, reporting the tapped method through the callback.
 */
package co.tallato.payment_methods

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import co.tallato.R
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.Helpers.PaymentMethod
import co.tallato.sdk.post_body.PayNearMe

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

class PayNearMeAdapterDelegate(private val confHelper: ConfHelper, private val callback: PaymentsAdapter.Callback)
    : AdapterDelegate<List<PaymentMethod>>() {

    /**
     * Reused for every click: cleared, then filled with just the tapped item, so the callback
     * receives a one-element list.
     */
    private val selectedPaymentMethods = ArrayList<PaymentMethod>()

    override fun isForViewType(items: List<PaymentMethod>, position: Int): Boolean {
        return items[position] is PayNearMe
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pay_near_me_item, parent, false)
        return PayNearMeViewHolder(view)
    }

    override fun onBindViewHolder(items: List<PaymentMethod>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        holder as PayNearMeViewHolder
        val itemView = holder.itemView

        itemView.findViewById<LinearLayout>(R.id.linearLayoutForeground).setBackgroundColor(confHelper.getDataThemeBackgroundColor())

        // The listener goes on the root item view rather than on the colored foreground layout
        // used by the DotPay delegate.
        holder.itemView.setOnClickListener {
            selectedPaymentMethods.clear()
            selectedPaymentMethods.add(items[position])
            callback.onSelectPaymentMethods(selectedPaymentMethods)
        }
    }

    class PayNearMeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
