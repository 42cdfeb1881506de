package co.tallato.manage

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import co.tallato.R
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.Api.ApiUtility
import co.tallato.widgets.LoadingTextView
import co.tallato.widgets.util.isOnline

import kotlin.jvm.JvmField

import timber.log.Timber

/**
 * Adapter for the card list. The whole list is replaced on each update, and every row is bound
 * with the same ConfHelper theme and feature flags.
 */
class ManageCardsAdapter(private val confHelper: ConfHelper) : RecyclerView.Adapter<ManageCardsAdapter.ManageCardsViewHolder>() {

    private val fareMedia = mutableListOf<FareMedium>()

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManageCardsViewHolder =
            ManageCardsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.manage_cards_item, parent, false))

    override fun onBindViewHolder(holder: ManageCardsViewHolder, position: Int) {
        holder.bind(fareMedia[position], confHelper)
    }

    override fun getItemCount(): Int = fareMedia.size

    /**
     * Stable ids come from uuid.hashCode(), so two fare media whose uuids hash alike would share
     * an id.
     */
    override fun getItemId(position: Int): Long = fareMedia[position].uuid.hashCode().toLong()

    /**
     * Replaces the list rather than appending. An empty list clears the screen, and the full
     * refresh suits a wholesale swap.
     */
    fun addAll(fareMedia: List<FareMedium>) {
        this.fareMedia.clear()
        this.fareMedia.addAll(fareMedia)
        this.notifyDataSetChanged()
    }

    class ManageCardsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.cardView)
        @JvmField
        var cardView: CardView? = null

        @BindView(R.id.imageViewLogo)
        @JvmField
        var imageViewLogo: ImageView? = null

        @BindView(R.id.textViewStoredValue)
        @JvmField
        var textViewStoredValue: LoadingTextView? = null

        @BindView(R.id.textViewCategory)
        @JvmField
        var textViewCategory: TextView? = null

        @BindView(R.id.cardNameTextView)
        @JvmField
        var textViewCardName: TextView? = null

        @BindView(R.id.cardNumberTextView)
        @JvmField
        var textViewCardNumber: TextView? = null

        @BindView(R.id.textViewLastUpdatedLabel)
        @JvmField
        var textViewLastUpdatedLabel: TextView? = null

        @BindView(R.id.textViewLastUpdated)
        @JvmField
        var textViewLastUpdated: TextView? = null

        @BindView(R.id.textViewTransferTimeLabel)
        @JvmField
        var textViewTransferTimeLabel: TextView? = null

        @BindView(R.id.textViewTransferTime)
        @JvmField
        var textViewTransferTime: TextView? = null

        @BindView(R.id.textViewCardStatus)
        @JvmField
        var textViewCardStatus: TextView? = null

        @BindView(R.id.dividerGuidelineBottomMost)
        @JvmField
        var bottomGuideline: Guideline? = null

        init {
            // Fills the @BindView fields. A view missing from the layout stays null, which is why
            // every access below uses ?.
            ButterKnife.bind(this, itemView)
        }

        fun bind(fareMedium: FareMedium, confHelper: ConfHelper) {
            // set theme parameters
            cardView?.setCardBackgroundColor(confHelper.dataThemeBackgroundColor)
            // Colours are set on every bind because a recycled holder keeps whatever the previous
            // row applied.
            textViewCardName?.setTextColor(confHelper.getDataThemePrimaryTextColor())
            textViewCardNumber?.setTextColor(confHelper.getDataThemePrimaryTextColor())
            textViewStoredValue?.setTextColor(confHelper.getDataThemePrimaryTextColor())
            textViewCategory?.setTextColor(confHelper.getDataThemePrimaryTextColor())
            textViewLastUpdated?.setTextColor(confHelper.getDataThemePrimaryTextColor())
            textViewLastUpdatedLabel?.setTextColor(confHelper.getDataThemePrimaryTextColor())
            textViewTransferTimeLabel?.setTextColor(confHelper.getDataThemePrimaryTextColor())
            textViewTransferTime?.setTextColor(confHelper.getDataThemePrimaryTextColor())

            val nickName = fareMedium.nickname
            // set nickname
            textViewCardName?.text = nickName
            // INVISIBLE rather than GONE keeps the name's space, so rows without a nickname keep
            // the same layout.
            textViewCardName?.visibility = if (TextUtils.isEmpty(nickName)) View.INVISIBLE else View.VISIBLE

            // The format string takes the printed card number as its argument. It throws if the
            // view has no context.
            textViewCardNumber?.text = String.format(textViewCardNumber?.context?.getString(R.string.fare_medium_id)
                                                             ?: throw NullPointerException(),
                                                     fareMedium.printedCardNumber)
            textViewCategory?.text = fareMedium.category

            // Set the last downloaded time
            confHelper.getFormattedDateAndTime(fareMedium.lastDownloadTime ?: 0L)?.also {
                // Only reached when the formatter returns a date. A null lastDownloadTime is
                // passed as 0L rather than skipped.
                textViewLastUpdatedLabel?.visibility = View.VISIBLE
                textViewLastUpdated?.visibility = View.VISIBLE

                // The label text takes its context from textViewLastUpdated and adds a trailing
                // space before the value.
                textViewLastUpdatedLabel?.text = "${textViewLastUpdated?.takeIf { textView ->
                    textView != null && textView.context != null
                }?.context?.getString(R.string.fare_medium_last_update)} "

                textViewLastUpdated?.text = it
            } ?: run {
                // Only the value is hidden here. The label keeps the visibility it already had.
                textViewLastUpdated?.visibility = View.INVISIBLE
            }

            var drawable: Drawable? = null
            // If the lookup throws, drawable stays null and the logo is cleared.
            try {
                //Try to get the drawable associated with the name.
                drawable = confHelper.getDrawableByName("fare_medium_logo")
            } catch (nfe: Exception) {
                //Handle failure to find drawable id.
                Timber.e("Failure to get drawable id. %s", nfe.toString())
            }

            //Set the image view to the obtained image
            imageViewLogo?.setImageDrawable(drawable)

            // Stored value
            if (null != fareMedium.fareMediumContents) {
                val storedValue = fareMedium.fareMediumContents?.storedValue
                // The stored value is a decimal number; a null storedValue gives null text.
                val storedValueText = storedValue?.let { confHelper.getConfigurationPurchaseOptionsEnglishCurrencySymbol(it.toDouble().toInt()) }
                textViewStoredValue?.setLoadedText(storedValueText)
            } else {
                // Without contents a recycled row must not keep the previous card's value.
                textViewStoredValue?.setLoadedText(null)
            }

            // Shared by the no-contents, empty-value and feature-off branches.
            val hideTransferTimeViews = {
                //Hide transfer time and its label.
                textViewTransferTimeLabel?.visibility = View.GONE
                textViewTransferTime?.visibility = View.GONE

                //Move bottom guideline up to hide transfer time and its label.
                bottomGuideline?.let {
                    // The cast throws if the guideline's parent is not a ConstraintLayout. 0.93F
                    // puts the guideline at 93% of the parent.
                    val params:ConstraintLayout.LayoutParams = bottomGuideline?.layoutParams as ConstraintLayout.LayoutParams
                    params.guidePercent = 0.93F
                    // Reassigning layoutParams is what makes the new percent take effect.
                    it.layoutParams = params
                }
                //Add final padding when both transfer time and its label are hidden.
                textViewLastUpdated?.setPadding(0,16,0,0)
            }

            //Check whether or not to show transfer time
            if (confHelper.isTransferTimeEnabled) {

                //Show transfer time and its label.
                textViewTransferTimeLabel?.visibility = View.VISIBLE
                // Shown again each time because a recycled holder may have had these views set to
                // GONE.
                textViewTransferTime?.visibility = View.VISIBLE

                //Set transfer time label.
                textViewTransferTimeLabel?.text = textViewTransferTimeLabel?.context?.getString(R.string.fare_medium_transfer_time)

                //Clear out previous transfer time text.
                textViewTransferTime?.text = ""

                //Check if there is an internet connection or not.
                if(textViewTransferTime != null && textViewTransferTime?.context != null && textViewTransferTime!!.context.isOnline()) {

                    // Contents are only consulted when online. Offline rows show the message
                    // without checking them.
                    if (null != fareMedium.fareMediumContents) {
                        val transferTime = fareMedium.fareMediumContents?.transferTime

                        //Check if transfer time field is populated.
                        if (!TextUtils.isEmpty(transferTime)) {

                            //Attempt to parse transfer time field to a calendar object.
                            val c = ApiUtility.getCalendarFromS(transferTime)

                            //Get date from calendar object.
                            val date = c.time

                            //Sets the text for displaying transfer timeText
                            textViewTransferTime?.text =
                                    "${textViewTransferTime?.context?.getString(R.string.fare_medium_transfer_time_text)} " +
                                        confHelper.timeDisplayFormat.format(date)

                        } else {
                            //Hide transfer time and its label.
                            hideTransferTimeViews.invoke()
                        }
                    } else {
                        //Hide transfer time and its label.
                        hideTransferTimeViews.invoke()
                    }
                } else {
                    //Show no internet connection displayText when offline.
                    textViewTransferTime?.text =
                            textViewTransferTimeLabel?.context?.getString(R.string.fare_medium_transfer_time_offline_msg)
                }
            } else {
                //Hide transfer time and its label when feature is off.
                hideTransferTimeViews.invoke()
            }

            // Show card status only when the fare medium state is 2
            textViewCardStatus?.visibility =  when(fareMedium.state) {
                // Any state other than 2, including unknown values, hides the status.
                2 -> View.VISIBLE
                else -> View.GONE
            }
        }

    }
}
