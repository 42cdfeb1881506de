/*
 * Shows the details of one Pass on a single screen. newInstance packs the pass and a type string
 * into the arguments bundle. onViewCreated reads them back, fills the layout through
 * setTicketDetails, then logs the view to analytics with the type and the pass's product UUID.
 * setTicketDetails makes a label and value row visible only when the matching pass field is
 * present, and formats dates and times with formats taken from confHelper.
 */
package co.tallato.use_tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvvmFragment
import co.tallato.sdk.Api.ApiUtility
import co.tallato.sdk.Pass

import java.util.Date
import java.util.Locale

import javax.inject.Inject

class TicketDetailsFragment : BaseMvvmFragment() {
    companion object {
        /**
         * The keys "pass" and "fragment_type" must match the ones read in onViewCreated; renaming
         * one side alone leaves the screen unfilled or the view unlogged.
         */
        fun newInstance(pass: Pass, fragmentType: String): Fragment {
            val ticketDetailsFragment = TicketDetailsFragment()
            val bundle = Bundle()
            bundle.putParcelable("pass", pass)
            bundle.putString("fragment_type", fragmentType)
            ticketDetailsFragment.arguments = bundle
            return ticketDetailsFragment
        }

    }

    /**
     * Set by the app component in onInject; onViewCreated reads it to log the details view.
     */
    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    /**
     * Assigned in onViewCreated from the arguments; setTicketDetails and the analytics call both
     * read it, so they must run after that assignment.
     */
    private lateinit var pass: Pass

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_ticket_details, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pass is assigned before setTicketDetails is called because that method reads the
        // field rather than taking a parameter.
        arguments?.getParcelable<Pass>("pass")?.let {
            pass = it
            setTicketDetails()
        }

        // Runs after the pass block because it reads pass.productUuid.
        arguments?.getString("fragment_type")?.let {
            analyticsPlatformAdapter.featureViewTicketDetails(it, pass.productUuid)
        }
    }

    /**
     * Writes each pass field into its view through requireView, so it may only run once the view
     * exists, as it does from onViewCreated.
     */
    private fun setTicketDetails() {
        // Only the language code, such as "en" for an en_US locale, is passed to getLabelName.
        val currentLocale = Locale.getDefault().language
        pass.getLabelName(currentLocale)?.let {
            this.requireView().findViewById<TextView>(R.id.labelName).text = it
        }

        // An empty serial leaves the header as the layout set it; a serial such as "A12" is shown
        // after the serial-number label text.
        pass.serial?.let {
            if (it.isNotEmpty()) {
                this.requireView().findViewById<TextView>(R.id.ticketHeader).visibility =
                    View.VISIBLE
                this.requireView().findViewById<TextView>(R.id.ticketHeader).text =
                    StringBuilder().append(getString(R.string.ticket_details_serial_number))
                        .append(pass.serial).toString()
            }
        }

        //Origin/Destination Label
        StringBuilder().apply {
            // Long or short names are chosen by confHelper from the issuer's user UUID; a null
            // issuer passes null.
            pass.getFilterAttribute(
                "origin",
                confHelper.isDisplayLongNameForOd(pass.issuer?.userUuid)
            )?.let {
                this.append(it)
            }

            pass.getFilterAttribute(
                "destination",
                confHelper.isDisplayLongNameForOd(pass.issuer?.userUuid)
            )?.let {
                // The separator is added only when origin text came first, so "Main St" and
                // "Airport" give "Main St / Airport", while a lone destination gives just
                // "Airport".
                if (this.isNotEmpty()) {
                    this.append(" / ")
                }
                this.append(it)
            }

            // When neither attribute is found, the row keeps its layout state.
            if (isNotEmpty()) {
                this@TicketDetailsFragment.requireView()
                    .findViewById<TextView>(R.id.orginDestination).visibility = View.VISIBLE

                this@TicketDetailsFragment.requireView()
                    .findViewById<TextView>(R.id.orginDestination).text = this.toString()
            }
        }

        //First Active Time
        pass.firstUseDate?.let {
            this@TicketDetailsFragment.requireView()
                .findViewById<TextView>(R.id.firstActivationText).visibility = View.VISIBLE
            this@TicketDetailsFragment.requireView()
                .findViewById<TextView>(R.id.firstActivationTextValue).visibility = View.VISIBLE

            // Shown as the date string, a space, then the time string, both taken from the same
            // instant.
            this@TicketDetailsFragment.requireView()
                .findViewById<TextView>(R.id.firstActivationTextValue).text =
                StringBuilder()
                    .append(getDate(it.time))
                    .append(" ")
                    .append(getTime(it.time))
        }

        //Purchased Time
        pass.orderItem?.let {
            // orderTimePurchased is a string that ApiUtility.getCalendarFromS turns into a
            // Calendar before it is formatted.
            if (!it.orderTimePurchased.isNullOrEmpty()) {
                this@TicketDetailsFragment.requireView()
                    .findViewById<TextView>(R.id.purchaseTimeText).visibility = View.VISIBLE
                this@TicketDetailsFragment.requireView()
                    .findViewById<TextView>(R.id.purchaseTimeValue)
                    .visibility = View.VISIBLE

                val calendar = ApiUtility.getCalendarFromS(it.orderTimePurchased)
                this@TicketDetailsFragment.requireView()
                    .findViewById<TextView>(R.id.purchaseTimeValue).text =
                    StringBuilder()
                        .append(getDate(calendar.time))
                        .append(" ")
                        .append(getTime(calendar.time))
            }

            //Payment method
            if (!it.orderCard.isNullOrEmpty()) {
                this@TicketDetailsFragment.requireView()
                    .findViewById<TextView>(R.id.paymentMethodText).visibility = View.VISIBLE
                this@TicketDetailsFragment.requireView()
                    .findViewById<TextView>(R.id.paymentMethodTextValue).visibility = View.VISIBLE

                // The match ignores case and surrounding spaces, so the cash label is shown for
                // this one card string in any capitalisation; any other card text is shown as
                // stored.
                if (it.orderCard!!.toLowerCase(Locale.getDefault()).trim().equals("incomm")) {
                    this@TicketDetailsFragment.requireView()
                        .findViewById<TextView>(R.id.paymentMethodTextValue).text =
                        getString(R.string.receipt_payment_method_cash)
                } else {
                    this@TicketDetailsFragment.requireView()
                        .findViewById<TextView>(R.id.paymentMethodTextValue).text = it.orderCard
                }
            }

            //Purchase price
            this@TicketDetailsFragment.requireView()
                .findViewById<TextView>(R.id.price).text =
                confHelper.getConfigurationPurchaseOptionsCurrencySymbol(it.price)

        }

        //Remaining Uses Text
        if (pass.allowedUses == 0) {
            // An allowedUses of zero is shown as unlimited; any other value shows the number from
            // getRemainingUses.
            this@TicketDetailsFragment.requireView()
                .findViewById<TextView>(R.id.remainingUsesTextValue).text =
                activity?.getString(R.string.use_tickets_unlimited)
        } else {
            this@TicketDetailsFragment.requireView()
                .findViewById<TextView>(R.id.remainingUsesTextValue).text =
                pass.getRemainingUses().toString()
        }

        //Expiration Time
        pass.expiration?.let {
            this.requireView().findViewById<TextView>(R.id.expiredTimeText).visibility =
                View.VISIBLE
            this.requireView().findViewById<TextView>(R.id.expiredTimeTextValue).visibility =
                View.VISIBLE

            this.requireView().findViewById<TextView>(R.id.expiredTimeTextValue).text =
                StringBuilder()
                    .append(getDate(it.time))
                    .append(" ")
                    .append(getTime(it.time))

        }

        //Status Label
        this@TicketDetailsFragment.requireView().findViewById<TextView>(R.id.statusTag).text =
            when (pass.status) {
                "USABLE" -> getString(R.string.use_tickets_available)
                "USING" -> getString(R.string.use_tickets_active)
                else -> getString(R.string.use_tickets_expired)
            }
        // Every status other than USABLE and USING gets the expired label above. Only an EXPIRED
        // status, matched in any case, also gets the error background and the primary text colour.
        if (pass.status.equals("EXPIRED", ignoreCase = true)) {
            this@TicketDetailsFragment.requireView().findViewById<TextView>(R.id.statusTag)
                .setBackgroundResource(R.drawable.bg_subscription_error_status)

            this@TicketDetailsFragment.requireView().findViewById<TextView>(R.id.statusTag)
                .setTextColor(confHelper.dataThemePrimaryTextColor)

        }
    }

    /**
     * Formats with confHelper.dateDisplayFormat; getTime does the same with the time format, and
     * callers join the two results with a space.
     */
    private fun getDate(date : Date) : String {
        val dateDisplay = confHelper.dateDisplayFormat
        val dateStr = dateDisplay.format(date)

        return dateStr
    }

    private fun getTime(date : Date) : String {
        val timeDisplayFromat = confHelper.timeDisplayFormat
        val timeStr = timeDisplayFromat.format(date)

        return timeStr
    }
}
