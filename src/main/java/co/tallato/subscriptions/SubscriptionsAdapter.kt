/*
 * Renders each subscription as a list row showing its pass name and then either a
 * failure/suspension message with error details or its price with renewal and notification trigger
 * text. The adapter creates one holder type, and bind fills the row's views in place. It then
 * composes a content description from the row's texts. The cancel button calls the constructor's
 * callback with that row's subscription.
 */
package co.tallato.subscriptions

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import co.tallato.R
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.model.Subscriptions.Subscriptions
import co.tallato.use_tickets.UseTicketsAccessibility
import co.tallato.widgets.util.hide
import co.tallato.widgets.util.show
import kotlinx.android.synthetic.main.subscriptions_row_item.view.*

class SubscriptionsAdapter constructor(private val confHelper: ConfHelper,
                                       val subscriptionList: List<Subscriptions>,
                                       private val cancelButtonText: String,
                                       private val unSubscribeListener: (subscriptions: Subscriptions) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

     // Inflates without attaching to the parent, because RecyclerView attaches the row view
     // itself.
     override fun onCreateViewHolder(parent: ViewGroup,
                                     viewType: Int): RecyclerView.ViewHolder =
         SubscriptionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.subscriptions_row_item, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? SubscriptionViewHolder)?.bind(subscriptionList[position])
    }

    override fun getItemCount(): Int = subscriptionList.size

    inner class SubscriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Every view is set on each bind so that a recycled row keeps nothing from its previous
         * subscription except texts that are not reassigned here.
         */
        fun bind(subscriptions: Subscriptions) {
            itemView.run {
                nameTextView.text = subscriptions.passName
                // The info line starts hidden and is shown again only when a branch below has text
                // for it.
                subscriptionStatusInfo.hide()
                negativeActionButton.text = cancelButtonText
                val stringBuilder = StringBuilder()
                // The status is compared case-insensitively, so "suspended" also takes the error
                // branch, and an empty status goes straight to the price branch.
                if(!TextUtils.isEmpty(subscriptions.status) && (subscriptions.status.equals("SUBSCRIPTION_FAILED",true) || subscriptions.status.equals("SUSPENDED",true))){
                    priceTextView.hide()
                    subscriptionErrorStatus.show()
                    if(subscriptions.status.equals("SUBSCRIPTION_FAILED",true)){
                        subscriptionErrorStatus.text = context.getString(R.string.subscriptions_invalid_status)
                    }else{
                        subscriptionErrorStatus.text =context.getString(R.string.pass_auto_renewals_suspended_status)
                    }
                    // Each non-empty message is prefixed with two newlines; the trim below drops
                    // the leading ones, so messages "A" and "B" become "A\n\nB". If every message
                    // is empty, the line is shown blank.
                    if(!subscriptions.errors.isNullOrEmpty()){
                        subscriptions.errors?.let {
                            it.forEach { error ->
                            if(!TextUtils.isEmpty(error.message)){
                                stringBuilder.append("\n\n")
                                stringBuilder.append(error.message)
                            }
                        }
                        }
                        subscriptionStatusInfo.show()
                        subscriptionStatusInfo.text = stringBuilder.trim().toString()
                    }
                }
                else {
                    priceTextView.show()
                    // The raw price goes through ConfHelper, and its result is turned into the
                    // displayed text.
                    priceTextView.text = confHelper.getConfigurationPurchaseOptionsCurrencySymbol(subscriptions.price).toString()
                    subscriptionErrorStatus.hide()
                    // When timeRemainingUnit is set, the row reads as time left, for example value
                    // 3 with unit "day" gives "<renews_when> 3 day(s) <remain>". If the unit is
                    // set but the value is null, the inner apply yields null, so the elvis falls
                    // through to the uses-remaining wording.
                    subscriptions.executionTrigger?.let { trigger ->
                        trigger.timeRemainingUnit?.let {
                            val timeValue = trigger.timeRemainingValue
                            timeValue?.apply {
                                stringBuilder.append(context.getString(R.string.subscriptions_renews_when))
                                stringBuilder.append(" ")
                                stringBuilder.append(timeValue)
                                stringBuilder.append(" ")
                                stringBuilder.append(it)
                                stringBuilder.append("(s) ")
                                stringBuilder.append(context.getString(R.string.subscription_remain))
                            }
                        } ?: run {
                            val usesRemaining = trigger.usesRemaining
                            usesRemaining?.apply {
                                stringBuilder.append(context.getString(R.string.subscriptions_renews_when))
                                stringBuilder.append(" ")
                                stringBuilder.append(usesRemaining)
                                stringBuilder.append(" ")
                                stringBuilder.append(context.getString(R.string.subscription_uses_remain))
                            }
                        }
                    }
                    // Uses the same time-or-uses choice as the execution trigger, but with the
                    // notification wording.
                    subscriptions.notificationTrigger?.let { trigger ->
                        trigger.timeRemainingUnit?.let {
                            val timeValue = trigger.timeRemainingValue
                            timeValue?.apply {
                                // A newline is added only when renewal text already exists, so the
                                // notification line never starts with a blank line.
                                if (!TextUtils.isEmpty(stringBuilder))
                                    stringBuilder.append("\n")
                                stringBuilder.append(context.getString(R.string.subscription_notification))
                                stringBuilder.append(" ")
                                stringBuilder.append(timeValue)
                                stringBuilder.append(" ")
                                stringBuilder.append(it)
                                stringBuilder.append("(s) ")
                                stringBuilder.append(context.getString(R.string.subscription_remain))
                            }
                        } ?: run {
                            val usesRemaining = trigger.usesRemaining
                            usesRemaining?.apply {
                                if (!TextUtils.isEmpty(stringBuilder))
                                    stringBuilder.append("\n")
                                stringBuilder.append(context.getString(R.string.subscription_notification))
                                stringBuilder.append(" ")
                                stringBuilder.append(usesRemaining)
                                stringBuilder.append(" ")
                                stringBuilder.append(context.getString(R.string.subscription_uses_remain))
                            }
                        }
                    }
                    // The info line is shown only when at least one trigger produced text;
                    // otherwise it stays hidden from the step above.
                    if (!TextUtils.isEmpty(stringBuilder)) {
                        subscriptionStatusInfo.show()
                        subscriptionStatusInfo.text = stringBuilder.toString()
                    }
                }
                // The listener captures this bind's subscription, so a recycled row reports the
                // subscription it currently shows.
                negativeActionButton.setOnClickListener { unSubscribeListener(subscriptions) }
                // Reads back from the views rather than the model, so the spoken text follows
                // whichever of the error or price views the branches above made visible.
                val accessibilityText = StringBuilder().apply {
                    append(nameTextView.text.toString())
                    append("\n ")
                    if(subscriptionErrorStatus.isVisible){
                        append(subscriptionErrorStatus.text.toString())
                        append("\n ")
                    }else{
                        append(priceTextView.text.toString())
                        append("\n")
                    }
                    append(subscriptionStatusInfo.text.toString())
                }
                subscriptionLayout.contentDescription = accessibilityText.toString()
                // Runs after the description is set, so the announcement uses this row's text.
                UseTicketsAccessibility.announceAccessibilityWithoutDoubleTapHint(subscriptionLayout)
            }
        }
    }
}
