/*
 * Shows a filter group as a titled set of checkable chips, one per value, coloured from
 * ConfHelper. bind first clears the group, then builds each chip and tags it with its value's
 * uuid. It pre-checks the chip that matches the first applied filter. A click highlights the chip
 * and reports a new AppliedFilter with forceClear false. The group's checked-change listener
 * repaints every chip in the unselected style.
 */
package co.tallato.buy_tickets.filters.viewholders

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.tallato.R
import co.tallato.domain.model.store.filter.FilterResult
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.post_body.AppliedFilter
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import java.util.Locale

class ChipsViewHolder(itemView: View, val confHelper: ConfHelper,
                      private val filterClickListener: ((filter: FilterResult,
                                                         value: AppliedFilter,
                                                         forceClear: Boolean) -> Unit))
    : BaseFilterViewHolder(itemView) {

    override fun bind(filterResult: FilterResult) {
        // The holder is recycled, so without this clearing it would keep the previous group's
        // chips and append the new ones after them.
        itemView.findViewById<ChipGroup>(R.id.chipGroupView)!!.invalidate()
        itemView.findViewById<ChipGroup>(R.id.chipGroupView)!!.removeAllViews()
        itemView.findViewById<ChipGroup>(R.id.chipGroupView)!!.removeAllViewsInLayout()

        // The title is upper-cased with Locale.ROOT, so the result does not depend on the device
        // language.
        itemView.findViewById<TextView>(R.id.titleTv)!!.text = filterResult.displayName?.uppercase(Locale.ROOT)
        itemView.findViewById<TextView>(R.id.titleTv)!!.setTextColor(confHelper.backgroundThemePrimaryTextColor)

        filterResult.values?.forEach { value ->
            val chip = Chip(itemView.findViewById<ChipGroup>(R.id.chipGroupView)!!.context)
            chip.text = value.value
            chip.isCheckable = true
            chip.checkedIcon = null
            chip.chipStrokeColor = ColorStateList.valueOf(confHelper.backgroundThemeAccentColor)
            chip.chipBackgroundColor = ColorStateList.valueOf(chip.resources.getColor(R.color.white))
            chip.setTextColor(ColorStateList.valueOf(confHelper.backgroundThemeAccentColor))
            chip.chipStrokeWidth = 3f
            // The tag holds the value uuid, and the click handler reads it back as the reported
            // value instead of the chip's display text.
            chip.tag = value.uuid
            chip.setOnClickListener {
                chip.chipBackgroundColor = ColorStateList.valueOf(confHelper.backgroundThemeAccentColor)
                chip.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(chip.context,R.color.white)))
                // The reported AppliedFilter copies the group's uuid, name, displayName and type,
                // and takes only its value from the clicked chip.
                filterClickListener(filterResult, AppliedFilter(uuid = filterResult.uuid,
                    name = filterResult.name,
                    value = chip.tag as String,
                    displayName = filterResult.displayName,
                    type = filterResult.type), false)
            }
            // The isNotEmpty check keeps first() from running on an empty list. For example, with
            // values a, b and c and an applied uuid of b, only chip b starts checked and accented.
            if (filterResult.appliedFilters?.isNotEmpty() == true && value.uuid == filterResult.appliedFilters?.first()?.uuid) {
                chip.isChecked = true
                chip.chipBackgroundColor = ColorStateList.valueOf(confHelper.backgroundThemeAccentColor)
                chip.setTextColor(ColorStateList.valueOf(chip.resources.getColor(R.color.white)))
            }
            itemView.findViewById<ChipGroup>(R.id.chipGroupView)!!.addView(chip)
        }

        // reset the style of every chip when the checked chip changes
        itemView.findViewById<ChipGroup>(R.id.chipGroupView)!!.setOnCheckedChangeListener { group, _ ->
            for (i in 0 until group.childCount) {
                val chip = group.getChildAt(i) as Chip
                chip.chipBackgroundColor = ContextCompat.getColorStateList(chip.context, R.color.white)
                chip.setTextColor(ColorStateList.valueOf(confHelper.backgroundThemeAccentColor))
            }
        }
    }
}
