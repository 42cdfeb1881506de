/*
 * Spinner adapter that shows payment cards, each with a brand image, its upper-cased type name and
 * its last four digits. The closed spinner and its dropdown both go through one private builder,
 * so they look the same.
 */
package co.tallato.authentication.delete_account

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import co.tallato.R
import co.tallato.add_payment_card.PaymentCard
import co.tallato.sdk.model.payment_methods.Card
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.card_fund_transfer_item.view.*

class CardSpinnerAdapter(private val activity: Activity, cards: List<Card>) : ArrayAdapter<Card>(activity, R.layout.card_fund_transfer_item, cards) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            getCustomView(position, convertView, parent)


    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
            getCustomView(position, convertView, parent)

    // A new row is inflated on every call and convertView is ignored, so rows are never recycled.
    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {
        val card = getItem(position)
        val inflater = activity.layoutInflater
        val view: View = inflater.inflate(R.layout.card_fund_transfer_item, parent, false)
        // Throws a NullPointerException if the item at this position is null; otherwise the card's
        // type name selects the PaymentCard whose image Glide loads.
        val paymentCard = PaymentCard.fromPaymentCardType(card!!.typeName)
        Glide.with(view.imageViewCard.context)
                .load(paymentCard.typeImage)
                .crossFade()
                .into(view.imageViewCard)
        view.textViewCardType.text = card.typeName.toUpperCase()
        view.textViewLastFour.text = card.lastFour
        return view
    }
}
