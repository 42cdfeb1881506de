/*
 * Shows a list of fare caps, turning each FareCapping into display-ready FareCappingBindingData
 * once, when the adapter is constructed. For each row, the adapter compares current and target
 * quantities to choose one of three item layouts. All three holders then bind the same precomputed
 * data through one shared data binding variable. No shown method changes the list after
 * construction, so showing new data takes a new adapter instance.
 */
package co.tallato.fare_capping

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.data.util.Utils
import co.tallato.databinding.ItemFareCapInProgressBinding
import co.tallato.databinding.ItemFareCapStateCompleteBinding
import co.tallato.databinding.ItemFareCapStateNoProgressBinding
import co.tallato.domain.model.fare_capping.FareCapping
import co.tallato.domain.model.fare_capping.FareCappingBindingData
import co.tallato.helpers.ConfHelper

class FareCappingAdapter(val context: Context?, val confHelper: ConfHelper, fareCappingList: List<FareCapping> = listOf()) :
    RecyclerView.Adapter<FareCappingAdapter.BaseFareCapViewHolder>() {

  /**
   * View type ids returned by getItemViewType and matched in onCreateViewHolder.
   */
  companion object {
    const val EMPTY_PROGRESS_STATE = 0
    const val IN_PROGRESS_STATE = 1
    const val COMPLETED_STATE = 2
  }

  /**
   * Built eagerly here, so string styling, date formatting and resource lookups happen once per
   * item, not on every bind.
   */
  private var fareCappingBindingDataList = fareCappingList.map { it.toBindingData() }.toMutableList()

  /**
   * Any view type other than 0 or 1 falls to the completed layout.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseFareCapViewHolder = when (viewType) {
    EMPTY_PROGRESS_STATE -> {
      val itemBinding = ItemFareCapStateNoProgressBinding
          .inflate(LayoutInflater.from(parent.context), parent, false)
      EmptyProgressViewHolder(itemBinding)
    }
    IN_PROGRESS_STATE -> {
      val itemBinding = ItemFareCapInProgressBinding
          .inflate(LayoutInflater.from(parent.context), parent, false)
      InProgressViewHolder(itemBinding)
    }
    else -> {
      val itemBinding = ItemFareCapStateCompleteBinding
          .inflate(LayoutInflater.from(parent.context), parent, false)
      CompleteProgressViewHolder(itemBinding)
    }
  }

  override fun onBindViewHolder(holder: BaseFareCapViewHolder, position: Int) = holder.bind(fareCappingBindingDataList[position])

  override fun getItemCount() = fareCappingBindingDataList.size

  /**
   * The zero check comes first, so a cap with 0 of 0 is empty rather than completed. For example,
   * 3 of 5 gives IN_PROGRESS_STATE, and both 5 of 5 and 7 of 5 give COMPLETED_STATE.
   */
  override fun getItemViewType(position: Int) = with(fareCappingBindingDataList[position]) {
    when {
      currentQuantity == 0 -> {
        EMPTY_PROGRESS_STATE
      }
      currentQuantity >= targetQuantity -> {
        COMPLETED_STATE
      }
      else -> {
        IN_PROGRESS_STATE
      }
    }
  }

  /**
   * Copies the raw fields and builds the styled usage text, formatted cycle times and joined info
   * text that the item layouts display.
   */
  private fun FareCapping.toBindingData(): FareCappingBindingData {
    val textType = type
    val textCurrentQuantity = currentQuantity
    val textTargetQuantity = targetQuantity
    val textDescription = description
    // Stays empty when context is null, because the styling block below needs it for colors and
    // strings.
    val ticketUsage = SpannableStringBuilder()
    // For current 3 and target 10, this yields "3 " in bold accent color, the fare_capping_of
    // string in primary text color, "10 " in bold accent color, then the
    // fare_capping_ticket_used_plural string in primary text color.
    context?.let { context ->
      ticketUsage.let {
        // Each start index is read before its append, so each span covers exactly the text
        // appended after it.
        val boldStart = it.length
        val boldStyle = StyleSpan(Typeface.BOLD)
        val blueStart = it.length
        val blueForegroundColorSpan = ForegroundColorSpan(context.getColor(R.color.orgAccentBackgroundColor))
        it.append(currentQuantity.toString() + " ")
        it.setSpan(blueForegroundColorSpan, blueStart, it.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        it.setSpan(boldStyle, boldStart, it.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val blackStart = it.length
        val blackForegroundColorSpan = ForegroundColorSpan(context.getColor(R.color.orgCollectionPrimaryTextColor))
        it.append(context.getString(R.string.fare_capping_of) + " ")
        it.setSpan(blackForegroundColorSpan, blackStart, it.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val boldStart2 = it.length
        val boldStyle2 = StyleSpan(Typeface.BOLD)
        val blueStart2 = it.length
        val blueForegroundColorSpan2 = ForegroundColorSpan(context.getColor(R.color.orgAccentBackgroundColor))
        it.append(targetQuantity.toString() + " ")
        it.setSpan(blueForegroundColorSpan2, blueStart2, it.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        it.setSpan(boldStyle2, boldStart2, it.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val blackStart2 = it.length
        val blackForegroundColorSpan2 = ForegroundColorSpan(context.getColor(R.color.orgCollectionPrimaryTextColor))
        it.append(context.getString(R.string.fare_capping_ticket_used_plural))
        it.setSpan(blackForegroundColorSpan2, blackStart2, it.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
      }
    }
    // The server timestamp is parsed into a Calendar and formatted by ConfHelper; a null result
    // becomes an empty string.
    val textStartTime = Utils.convertToCalendarFormServer(cycleStartTime)
        .let { confHelper.getFormattedDateAndTime(it.timeInMillis) ?: "" }
    val textEndTime = Utils.convertToCalendarFormServer(cycleEndTime)
        .let { confHelper.getFormattedDateAndTime(it.timeInMillis) ?: "" }
    // Separates the info entries with a blank line; an empty list gives an empty string.
    val textMoreInfo = moreInfo.joinToString("\n\n")

    return FareCappingBindingData(textType, textCurrentQuantity, textTargetQuantity, ticketUsage, textDescription, textStartTime, textEndTime, textMoreInfo)
  }

  /**
   * Holds any generated item binding, so all three row types share one binding path.
   */
  abstract class BaseFareCapViewHolder(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
    open fun bind(bindingData: FareCappingBindingData) {
      // 10 is the generated binding id of the item layouts' data variable
      binding.setVariable(10, bindingData)
      // Applies the new data at once, so a recycled row does not briefly show the previous item's
      // values.
      binding.executePendingBindings()
    }
  }

  /**
   * The subclasses only tie each holder to its layout's binding type; binding itself is inherited.
   */
  class EmptyProgressViewHolder(binding: ItemFareCapStateNoProgressBinding) : BaseFareCapViewHolder(binding)

  class InProgressViewHolder(binding: ItemFareCapInProgressBinding) : BaseFareCapViewHolder(binding)

  class CompleteProgressViewHolder(binding: ItemFareCapStateCompleteBinding) : BaseFareCapViewHolder(binding)
}
