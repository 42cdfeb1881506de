/*
 * Renders a list of fare caps as cards in a RecyclerView. The fragment submits lists, and the diff
 * callback works out which rows changed. Each view holder fills its card with the name, the
 * formatted expiry, a bar showing the share remaining and a status line. The status line is built
 * from spans by formattedFareCappingSpanText: a free-ride message when the percentage value is
 * zero, or else the missing amount followed by a phrase. Dates and currency are formatted by the
 * ConfHelper passed in.
 */
package co.tallato.init_fare_capping

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.data.util.Utils
import co.tallato.domain.model.init_fare_capping.InitFareCapping
import co.tallato.helpers.ConfHelper
import java.text.ParseException
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.item_fare_capping.view.*

class InitFareCappingAdapter(private val confHelper: ConfHelper) :
    ListAdapter<InitFareCapping, InitFareCappingAdapter.FareCappingViewHolder>(InitFareCappingDiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FareCappingViewHolder {
        // The view is inflated with attachToRoot false because the RecyclerView adds the row view
        // itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_fare_capping, parent, false)
        return FareCappingViewHolder(view)
    }

    override fun onBindViewHolder(holder: FareCappingViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // The builder starts empty, so every start index here is 0 and all three spans (accent color,
    // 1.3 times size, medium sans-serif) cover the whole string. The spans are exclusive at both
    // ends, so any text a caller appends later, as bind does, takes none of this styling.
    fun formattedFareCappingSpanText(context: Context, string: String): SpannableStringBuilder {
        val spannableBuilder = SpannableStringBuilder()
        val typefaceSpan = TypefaceSpan("sans-serif-medium")
        val startIndex = spannableBuilder.length
        val sizeSpanSmall = RelativeSizeSpan(1.3f)
        val startIndexOrgTextColorStart = spannableBuilder.length

        val colorSpanSitePrimary =
            ForegroundColorSpan(context.getColor(R.color.orgAccentBackgroundColor))

        val startSymbolIndex = spannableBuilder.length

        spannableBuilder.append(string)

        spannableBuilder.setSpan(
            colorSpanSitePrimary,
            startSymbolIndex,
            spannableBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableBuilder.setSpan(
            sizeSpanSmall,
            startIndexOrgTextColorStart,
            spannableBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableBuilder.setSpan(
            typefaceSpan,
            startIndex,
            spannableBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableBuilder
    }

    inner class FareCappingViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(fareCapping: InitFareCapping) {
            with(itemView) {
                textViewName.text = fareCapping.name

                // Each view is reset before it is set because holders are reused; without the
                // resets a recycled row could show the expiry or status of an earlier item.
                textViewExpirationTime.text = null
                try {
                    // If parsing fails or returns null, the expiration view is left empty.
                    Utils.convertToCalendarFormServer(fareCapping.validTo)?.let {
                        textViewExpirationTime.text =
                            confHelper.getFormattedDateAndTime(it.timeInMillis)
                    }
                } catch (exception: ParseException) {
                    // A ParseException is only logged, so the row still binds with an empty
                    // expiry.
                    exception.printStackTrace()
                }

                // The bar shows the share that remains, not the share used. For example, 30.4
                // gives 100 - 30.4 = 69.6, which rounds to 70. A null value leaves the bar
                // unchanged and the status empty.
                constraintLayout.foreground = null
                statusTextView.text = null
                fareCapping.percentageValue?.let { percentUsed ->
                    progressBar.progress = (100 - percentUsed).roundToInt()
                    // This is an exact float comparison: only a value of exactly 0 takes this
                    // branch, which fills the bar to 100, tints the card and shows the free-ride
                    // message. When the value is non-zero and missingValue is null, the status
                    // stays empty.
                    if (fareCapping.percentageValue == 0f) {
                        constraintLayout.foreground = ColorDrawable(
                            ContextCompat.getColor(
                                context,
                                R.color.selectionBackgroundColor
                            )
                        )
                        statusTextView.text = formattedFareCappingSpanText(
                            context,
                            context.getString(R.string.fare_capping_ride_free)
                        )
                    } else if (fareCapping.missingValue != null) {
                        // The missing amount is formatted with the configured currency symbol and
                        // gets the accent styling, while the phrase appended after it gets only
                        // the primary text color.
                        val builder = formattedFareCappingSpanText(
                            context,
                            confHelper.getConfigurationPurchaseOptionsCurrencySymbol(
                                fareCapping.missingValue!!
                            )
                        )

                        builder.append(" ")

                        val colorSpanOrgPrimaryText = ForegroundColorSpan(
                            context.getColor(R.color.orgCollectionPrimaryTextColor)
                        )
                        // Taking the length before appending limits the primary-color span to the
                        // phrase alone and leaves the amount's accent color untouched.
                        val startTextStartIndex = builder.length
                        builder.append(context.getString(R.string.fare_capping_until_you_ride_free))
                        builder.setSpan(
                            colorSpanOrgPrimaryText,
                            startTextStartIndex,
                            builder.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        statusTextView.text = builder
                    }
                }
            }
        }
    }
}
