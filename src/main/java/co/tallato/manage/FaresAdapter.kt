/*
 * Binds each Fare to a row that shows its name, an optional expiry line and an active badge. Every
 * bind first hides the expiry line and the badge. It shows them only when the fare's expiration
 * converts to a calendar. Finally it passes the row layout to UseTicketsAccessibility.
 */
package co.tallato.manage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.data.util.Utils
import co.tallato.domain.model.fare_medium.fares.Fare
import co.tallato.helpers.ConfHelper
import co.tallato.notification_settings.NotificationSettingsGroupAdapter
import co.tallato.use_tickets.UseTicketsAccessibility
import java.text.ParseException

class FaresAdapter(
  private val confHelper: ConfHelper,
  private val fares: MutableList<Fare>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return NotificationSettingsGroupAdapter.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fare_item, parent, false))
  }

  override fun getItemCount(): Int {

    return fares.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    // These local helpers take the row view and toggle its fareActive badge.
    fun fareActive(itemView: View){
      itemView.findViewById<TextView>(R.id.fareActive).visibility = View.VISIBLE
    }

    fun fareInactive(itemView: View){
      itemView.findViewById<TextView>(R.id.fareActive).visibility = View.GONE
    }

    fun View.accessibilityTalkBack() {
      UseTicketsAccessibility.announceAccessibilityWithoutDoubleTapHint(this.findViewById<LinearLayout>(R.id.fareItemLinearLayout))
    }

    holder.itemView.apply {
      val fare = fares[position]

      with(findViewById<TextView>(R.id.fareTitle)){
        text = fare.name
      }

      with(findViewById<TextView>(R.id.fareExpiration)){
        // The reset comes first because RecyclerView reuses rows. Without it, a row would keep a
        // previous fare's expiry line or badge when this fare has no usable expiration.
        visibility = View.GONE
      }
      fareInactive(this)

      try {
        // A null result or a ParseException leaves both the expiry line and the badge hidden.
        val expirationCalendar = Utils.convertToCalendarFormServer(fare.expiration)

        if (expirationCalendar != null) {

          findViewById<TextView>(R.id.fareExpiration).visibility = View.VISIBLE

          // Active fares use the expiration string and show the badge. Inactive ones use the
          // active-until string with the badge hidden. Both format the date with
          // confHelper.dateDisplayFormat.
          if (fare.isActive) {
            with(findViewById<TextView>(R.id.fareExpiration)) {
              text = context.getString(R.string.available_passes_fares_expiration).format(confHelper.dateDisplayFormat.format(expirationCalendar.time))
            }
            with(findViewById<TextView>(R.id.fareActive)){
              fareActive(this@apply)
            }
          }
          else {
            with(findViewById<TextView>(R.id.fareActive)){
              fareInactive(this@apply)
            }
            with(findViewById<TextView>(R.id.fareExpiration)){
              text = context.getString(R.string.available_passes_fares_active_until).format(confHelper.dateDisplayFormat.format(expirationCalendar.time))
            }
          }
        }

      } catch (exception: ParseException) {
        exception.printStackTrace()
      }

      // The announcement is made on every bind, whether or not an expiry was shown.
      accessibilityTalkBack()

    }
  }

  class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
