/*
 * Renders a list of orders as receipt cards in a RecyclerView, one row per order, showing date and
 * time, payments, line items and totals. The adapter keeps the list, the configuration helper and
 * one payment type shared by all rows, and passes all three into the view holder's bind on every
 * bind. In a single pass, bind fills the row's views and builds one spoken summary in a
 * StringBuilder. It hands that builder to each PaymentDetailsItemView, so the payment views add
 * their text in the middle. The finished text becomes the row's contentDescription, so the order
 * of the appends is the order in which a screen reader hears them.
 */
package co.tallato.receipt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.tallato.R
import co.tallato.helpers.AppConstants
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.Api.ApiUtility
import co.tallato.sdk.Utils
import co.tallato.shopping_cart.TotalDetails
import co.tallato.shopping_cart.TotalDetailsItemView

import java.util.Locale

import kotlinx.android.synthetic.main.order_receipt_item_row.view.*

class OrderReceiptAdapter(
    private val orderReceiptList: List<OrderData>,
    private val confHelper: ConfHelper,
    private val paymentType: String?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  // Inflates with attachToRoot false because RecyclerView attaches the view itself; viewType is
  // ignored since every row uses the same layout.
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view =
        LayoutInflater.from(parent.context).inflate(R.layout.order_receipt_item_row, parent, false)
    return OrderReceiptViewHolder(view)
  }

  override fun getItemCount(): Int {
    return orderReceiptList.size
  }

  // The cast holds only because onCreateViewHolder creates nothing but OrderReceiptViewHolder;
  // adding a second view type would make this throw ClassCastException.
  override fun onBindViewHolder(holer: RecyclerView.ViewHolder, position: Int) {

    (holer as OrderReceiptAdapter.OrderReceiptViewHolder).bind(
        orderData = orderReceiptList.get(position), confHelper = confHelper, paymentType = paymentType)
  }

  class OrderReceiptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(
        orderData: OrderData,
        confHelper: ConfHelper,
        paymentType: String?,
    ) {

      // The order's date string is parsed into a Calendar, then formatted with the configured date
      // and time formats and followed by the local time zone, all separated by single spaces.
      val cal = ApiUtility.getCalendarFromS(orderData.dateTime)
      with(itemView.dateTimeTextView) {
        text =
            (confHelper.dateDisplayFormat.format(cal.time) +
                " " +
                confHelper.timeDisplayFormat.format(cal.time) +
                " " +
                Utils.getLocalTimeZone())
      }

      val accessibilityAnnouncementBuilder = StringBuilder()
      // Only ORDER_TYPE_SALE gets the "ordered on" heading; every other type is announced as a
      // refund.
      accessibilityAnnouncementBuilder.append(
          if (orderData.type == AppConstants.ORDER_TYPE_SALE) itemView.context.getString(R.string.receipt_ordered_on_voonly)
          else itemView.context.getString(R.string.receipt_refund_on_voonly)
      )

      accessibilityAnnouncementBuilder.append("\n")
      // Reads back the text just displayed so the spoken date matches the visible one exactly.
      accessibilityAnnouncementBuilder.append(itemView.dateTimeTextView.text.toString())

      accessibilityAnnouncementBuilder.append(
          "\n\n " + itemView.context.getString(R.string.receipt_payment_details_voonly) + " \n"
      )

      // Holders are recycled, so both containers must be emptied first; otherwise a reused row
      // would keep the previous order's payments and items and add these on top.
      itemView.paymentListLayout.removeAllViews()
      itemView.orderItemListLayout.removeAllViews()
      orderData.payments.forEach { payment ->
        itemView.paymentListLayout.addView(
            PaymentDetailsItemView(
                context = itemView.context,
                payment = payment,
                confHelper = confHelper,
                accessibilityAnnouncementBuilder = accessibilityAnnouncementBuilder,
                type = orderData.type,
                paymentType = paymentType,
            )
        )
      }

      // A sale with no payments under the voucher payment type still gets one payment line, built
      // with a null payment, so the voucher label is shown and spoken.
      if (orderData.payments.isEmpty() && orderData.type == AppConstants.ORDER_TYPE_SALE && paymentType == AppConstants.PAYMENT_TYPE_VOUCHER_CODE) {
        itemView.paymentListLayout.addView(
            PaymentDetailsItemView(
                context = itemView.context,
                payment = null,
                confHelper = confHelper,
                accessibilityAnnouncementBuilder = accessibilityAnnouncementBuilder,
                type = orderData.type,
                paymentType = paymentType,
            )
        )
      }

      // Report that the purchase was made with cash
      if (orderData.payments.isEmpty() && paymentType == "incomm".uppercase(Locale.ROOT)) {
        // This depends only on the payment type being "INCOMM" and the payment list being empty,
        // not on the order type, so refunds get this null-payment line too.
        itemView.paymentListLayout.addView(
            PaymentDetailsItemView(
                context = itemView.context,
                payment = null,
                confHelper = confHelper,
                accessibilityAnnouncementBuilder = accessibilityAnnouncementBuilder,
                type = orderData.type,
                paymentType = paymentType,
            )
        )
      }

      accessibilityAnnouncementBuilder.append(
          "\n\n " + itemView.context.getString(R.string.receipt_items_voonly) + " \n"
      )

      // Each item becomes one TotalDetailsItemView, with the quantity shown as its number followed
      // by "x", for example "2x".
      orderData.orderItemList.forEach { orderItem ->
        val itemDetails =
            TotalDetails.Builder()
                .setTitle(orderItem.name)
                .setPrice(confHelper.getConfigurationPurchaseOptionsCurrencySymbol(orderItem.price))
                .setQuantity(orderItem.quantity.toString() + "x")
                .setOriginDestination(orderItem.OriginDest)
                .setTextColor(confHelper.collectionThemePrimaryTextColor)
                .build()

        itemView.orderItemListLayout.addView(TotalDetailsItemView(itemView.context, itemDetails))

        accessibilityAnnouncementBuilder.append("\n " + orderItem.name)
        // A route such as "North/South" is spoken as "North to South"; a null OriginDest adds an
        // empty line.
        accessibilityAnnouncementBuilder.append(
            "\n " + (orderItem.OriginDest?.replace("/", " to ") ?: ""))
        accessibilityAnnouncementBuilder.append(
            "\n " + itemView.context.getString(R.string.quantity_voonly)
        )
        // The quantity is appended directly after the label, with no space or newline between
        // them.
        accessibilityAnnouncementBuilder.append(orderItem.quantity)
        accessibilityAnnouncementBuilder.append(
            "\n " +
                if (orderData.type == AppConstants.ORDER_TYPE_SALE) itemView.context.getString(R.string.receipt_amount_voonly)
                else itemView.context.getString(R.string.receipt_refunded_amount_voonly)
        )
        accessibilityAnnouncementBuilder
            .append("\n")
            .append(confHelper.getConfigurationPurchaseOptionsCurrencySymbol(orderItem.price))
      }

      // Everything is made visible again first because the refund branch below hides these views,
      // and a recycled row would otherwise stay hidden.
      itemView.subtotalTextview.visibility = View.VISIBLE
      itemView.subtotalLabel.visibility = View.VISIBLE
      itemView.separatorTotal.visibility = View.VISIBLE
      // The pending check comes before the type check, so an INCOMM order whose status is
      // PAYMENTS_PENDING shows the unpaid badge rather than the sale badge. Sales show a subtotal,
      // and every other type falls to the refund case, which hides the subtotal views.
      if (paymentType == "incomm".uppercase(Locale.ROOT) &&
          orderData.paymentStatus == "PAYMENTS_PENDING") {
        itemView.receiptTypeTextView.text =
            itemView.context.getText(R.string.purchase_history_unpaid_status)
        itemView.receiptTypeTextView.background =
            itemView.context.getDrawable(R.drawable.receipt_type_unpaid)
        itemView.subtotalTextview.text =
            confHelper.getConfigurationPurchaseOptionsCurrencySymbol(orderData.subTotal)
        accessibilityAnnouncementBuilder.append(
            "\n " + itemView.context.getString(R.string.receipt_order_status_is_voonly)
        )
        // The status is spoken from the badge text just set, keeping the announcement in step with
        // the screen.
        accessibilityAnnouncementBuilder.append(itemView.receiptTypeTextView.text.toString())
        accessibilityAnnouncementBuilder.append(
            "\n " + itemView.context.getString(R.string.receipt_subtotal_amount_is_voonly)
        )
        accessibilityAnnouncementBuilder.append("\n ").append(itemView.subtotalTextview.text)
      } else if (orderData.type == AppConstants.ORDER_TYPE_SALE) {
        itemView.receiptTypeTextView.text = itemView.context.getText(R.string.receipt_type_sale)
        itemView.receiptTypeTextView.background =
            itemView.context.getDrawable(R.drawable.receipt_type_sale)
        itemView.subtotalTextview.text =
            confHelper.getConfigurationPurchaseOptionsCurrencySymbol(orderData.subTotal)
        accessibilityAnnouncementBuilder.append(
            "\n " + itemView.context.getString(R.string.receipt_subtotal_amount_is_voonly)
        )
        accessibilityAnnouncementBuilder.append("\n ").append(itemView.subtotalTextview.text)
      } else {
        itemView.receiptTypeTextView.text = itemView.context.getText(R.string.receipt_type_refund)
        itemView.receiptTypeTextView.background =
            itemView.context.getDrawable(R.drawable.receipt_type_refund_bg)
        itemView.subtotalTextview.visibility = View.GONE
        itemView.subtotalLabel.visibility = View.GONE
        itemView.separatorTotal.visibility = View.GONE
      }

      // The total is shown for every order type, including refunds whose subtotal is hidden.
      val totalAmount = orderData.total

      // Only a positive discount is shown, negated before formatting, so a discount of 5 is passed
      // as -5; zero or negative hides both discount views, which also resets a recycled row.
      if (orderData.discount > 0) {
        itemView.discount.visibility = View.VISIBLE
        itemView.discountLabel.visibility = View.VISIBLE
        itemView.discount.text =
            confHelper.getConfigurationPurchaseOptionsCurrencySymbol(orderData.discount * -1)
        accessibilityAnnouncementBuilder.append(
            "\n " + itemView.context.getString(R.string.receipt_discount_voonly)
        )
        accessibilityAnnouncementBuilder.append("\n ").append(itemView.discount.text).append("\n")
      } else {
        itemView.discount.visibility = View.GONE
        itemView.discountLabel.visibility = View.GONE
      }

      itemView.totalTextView.text = confHelper.getConfigurationPurchaseOptionsCurrencySymbol(totalAmount)
      accessibilityAnnouncementBuilder.append(
          "\n " + itemView.context.getString(R.string.purchase_history_total_is_voonly)
      )
      accessibilityAnnouncementBuilder.append(" ").append(itemView.totalTextView.text)

      // The whole accumulated summary replaces any earlier description, so the row is announced as
      // one unit.
      itemView.contentDescription = accessibilityAnnouncementBuilder.toString()
    }
  }
}
