/*
 * Fills one row's views from a pass according to its item name, after resetting what a reused row
 * could carry over: the license-spot text and the image are hidden and the theme text colours are
 * reapplied. An unknown item name leaves the row with only that reset.
 */
package co.tallato.use_tickets.passview

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.tallato.R
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.Pass
import co.tallato.sdk.model.config.RowType
import co.tallato.use_tickets.PassType
import java.util.Locale

/**
 * Fills one pass row by its item name: the label and the value shown for it.
 */
class RowTypeInflater {

    fun decideAndInflate(item: String?, image: ImageView, value: TextView, label: TextView, licenseSpot: TextView,
                         pass: Pass, rowType: RowType, confHelper: ConfHelper, rootView: View, passType: Enum<PassType>?) {
        val context = rootView.context
        licenseSpot.visibility = View.GONE
        image.visibility = View.GONE
        value.setTextColor(confHelper.dataThemePrimaryTextColor)
        label.setTextColor(confHelper.dataThemeSecondaryTextColor)
        when (item) {
            "label_name" -> value.text = pass.getLabelName(Locale.getDefault().language)
            "expiration" -> {
                // Expired passes read "expired", all others "expires".
                label.setText(if (passType == PassType.EXPIRED) R.string.use_tickets_expired else R.string.use_tickets_expires)
                // A null expiration shows an empty value; otherwise date and time are formatted
                // separately and joined by a space.
                value.text = pass.expiration?.let {
                    confHelper.dateDisplayFormat.format(it.time) + " " + confHelper.timeDisplayFormat.format(it.time)
                } ?: ""
            }
            "remaining_uses" -> {
                label.setText(R.string.use_tickets_remaining_uses)
                // Zero allowed uses shows the unlimited text instead of a count.
                value.text = if (pass.allowedUses == 0) context.getString(R.string.use_tickets_unlimited)
                else pass.remainingUses.toString()
            }
            "origin_destination" -> {
                val longName = confHelper.isDisplayLongNameForOd(pass.issuer?.userUuid)
                label.setText(R.string.use_tickets_origin_destination)
                // Missing parts are dropped, so a pass with only an origin shows it without the
                // separator.
                value.text = listOfNotNull(pass.getFilterAttribute("origin", longName),
                        pass.getFilterAttribute("destination", longName)).joinToString(" / ")
            }
            "licence_and_spot" -> {
                val parts = listOfNotNull(pass.getFilterAttribute("licence", false), pass.getFilterAttribute("spot", false))
                // The license-spot view appears only when licence or spot is present.
                licenseSpot.visibility = if (parts.isEmpty()) View.GONE else View.VISIBLE
                licenseSpot.text = parts.joinToString(" ")
            }
        }
        // The first row (row 0) gets no content description; later rows read out label then value.
        if (rowType.rowNumber > 0) {
            rootView.contentDescription = label.text.toString() + " " + value.text
        }
    }
}
