/*
 * Renders DotPay entries in a RecyclerView list of payment methods built from adapter delegates.
 * The adapter calls isForViewType to find which delegate owns a position. This delegate then
 * inflates the DotPay row. On bind it applies the configured theme background and wires a click
 * that reports the chosen method through the callback.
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
import co.tallato.sdk.model.payment_methods.DotPay

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

class DotPayAdapterDelegate(private val confHelper: ConfHelper, private val callback: PaymentsAdapter.Callback)
    : AdapterDelegate<List<PaymentMethod>>() {

    /**
     * One list is reused for every click: it is cleared and refilled, so the callback always
     * receives exactly one method, the row that was tapped.
     */
    private val selectedPaymentMethods = ArrayList<PaymentMethod>()

    override fun isForViewType(items: List<PaymentMethod>, position: Int): Boolean {
        return items[position] is DotPay
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dot_pay_item, parent, false)
        return DotPayViewHolder(view)
    }

    override fun onBindViewHolder(items: List<PaymentMethod>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        holder as DotPayViewHolder
        holder.itemView.findViewById<LinearLayout>(R.id.linearLayoutForeground).setBackgroundColor(confHelper.getDataThemeBackgroundColor())
        holder.itemView.findViewById<LinearLayout>(R.id.linearLayoutForeground).setOnClickListener {
            selectedPaymentMethods.clear()
            selectedPaymentMethods.add(items[position])
            callback.onSelectPaymentMethods(selectedPaymentMethods)
        }
    }

    class DotPayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
