/*
 * Inflates one payment line of a receipt, fills it from a payment, and appends that line's spoken
 * form to a StringBuilder shared with the caller, so the append order here is part of the row's
 * announcement. A null payment shows a voucher label only under the voucher payment type. Any
 * INCOMM payment type ends with a cash label.
 */
package co.tallato.receipt

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import co.tallato.R
import co.tallato.helpers.AppConstants
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.model.common.Payment

import java.util.Locale

import kotlinx.android.synthetic.main.receipt_card_item.view.*

class PaymentDetailsItemView(
    context: Context,
    payment: Payment?,
    confHelper: ConfHelper,
    accessibilityAnnouncementBuilder: StringBuilder,
    type: Int,
    paymentType: String?,
) : LinearLayout(context) {
  init {
    val view = inflate(context, R.layout.receipt_card_item, this)
    // Underscores in the card type become spaces and the text is uppercased, so "debit_card" shows
    // as "DEBIT CARD". The amount is spoken before the "paid with" or "refunded to" phrase.
    payment?.run {
      view.cardTypeUsed.text =
          payment.cardType.replace("_", " ").uppercase(Locale.getDefault())
      view.cardTotal.text = confHelper.getConfigurationPurchaseOptionsCurrencySymbol(payment.amount)
      accessibilityAnnouncementBuilder.append("\n").append(view.cardTotal.text)

      accessibilityAnnouncementBuilder
          .append("\n")
          .append(
              if (type == AppConstants.ORDER_TYPE_SALE) context.getString(R.string.receipt_paid_with_voonly)
              else context.getString(R.string.receipt_refunded_to_voonly)
          )
          .append("\n")

      // When last four digits exist, the stars and digits are shown, and the card type and each
      // digit are spoken separately.
      if (!cardLastFour.isNullOrEmpty()) {
        view.stars.visibility = View.VISIBLE
        view.receiptLastFourOfCard.visibility = View.VISIBLE
        view.receiptLastFourOfCard.text = cardLastFour
        accessibilityAnnouncementBuilder.append(view.cardTypeUsed.text.toString())
        accessibilityAnnouncementBuilder
            .append(context.getString(R.string.receipt_ending_with_voonly))
            .append(
                "\n" +
                    cardLastFour!!.replace(".(?!$)".toRegex(), "$0 ") +
                    "\n" // Inserts whitespace between every character of the string for TalkBack
                // voice assistance to pronounce each character of string individually!
                )
      } else if (paymentType != "incomm".uppercase(Locale.ROOT)) {
        // With no last four digits, the card type is spoken unless the type is INCOMM, because the
        // cash label below covers that case.
        accessibilityAnnouncementBuilder.append("\n")
        accessibilityAnnouncementBuilder.append(view.cardTypeUsed.text.toString())
      } else {}
    }
        ?: run {
          // A null payment gets a label only under the voucher payment type; otherwise the
          // inflated line keeps its layout defaults.
          if (paymentType == AppConstants.PAYMENT_TYPE_VOUCHER_CODE) {
            val text = context.getText(R.string.voucher_code_str)
            view.cardTypeUsed.text = text
            accessibilityAnnouncementBuilder.append("\n").append(text).append("\n")
          }
        }

    // Report that the purchase was made with cash
    if (paymentType == "incomm".uppercase(Locale.ROOT)) {
      // Runs after both branches, so for INCOMM it replaces any card type set above with the cash
      // label, even when a payment is present.
      val text = context.getString(R.string.receipt_payment_method_cash)
      view.cardTypeUsed.text = text
      accessibilityAnnouncementBuilder.append("\n").append(text).append("\n")
    }
  }
}
