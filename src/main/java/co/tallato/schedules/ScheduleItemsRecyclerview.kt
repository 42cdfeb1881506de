/*
 * Lists trips between an origin and a destination stop in a RecyclerView, taking either StopTime
 * or Schedule records; stopTimes is used when not null, otherwise schedules. Construction sorts
 * whichever list is used, in place, by departure time. Each bind converts the row's departure and
 * arrival strings from the agency's zone into the origin and destination stops' zones. It then
 * fills up to four text views according to the scheduleItems keys. getTripTime reads those
 * converted times back in the stop zones to compute the trip length, wrapping past midnight.
 */
package co.tallato.schedules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.gtfs.Agency
import co.tallato.gtfs.DataObjects.Schedule
import co.tallato.gtfs.Stop
import co.tallato.gtfs.StopTime
import co.tallato.sdk.TallatoSDK
import co.tallato.sdk.schedules.ScheduleItem
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ScheduleItemsRecyclerview(private val stopTimes: MutableList<StopTime>?,
                                private val schedules: MutableList<Schedule>?,
                                private val scheduleItems: List<ScheduleItem>?,
                                private val stopOrigin: Stop?, private val stopDestination: Stop?,
                                private val agencies: List<Agency>?) : RecyclerView.Adapter<ScheduleItemsRecyclerview.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    init {
        if (stopTimes != null) {
            // Collections.sort works in place, so the caller's list is reordered. If stopTimes is
            // null, schedules must not be null or the !! throws.
            Collections.sort(stopTimes, StopTimeComparator())
        } else {
            Collections.sort(schedules!!, ScheduleComparator())
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.schedules_adapter_row, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val itemView = viewHolder.itemView
        // Both calls index the same position in whichever list is set. When both lists are given,
        // getStopTimeZoneTime uses the Schedule.
        val departureTime = getStopTimeZoneTime(schedules?.get(position), stopTimes?.get(position), true)
        val arrivalTime = getStopTimeZoneTime(schedules?.get(position), stopTimes?.get(position), false)

        // Prefers the StopTime's trip id and falls back to the Schedule's.
        val tripid = if (stopTimes?.get(position)?.tripId != null) stopTimes.get(position)?.tripId else schedules?.get(position)?.tripId

        val textViewList = mutableListOf(itemView.findViewById(R.id.textViewTrain) as TextView?,
                itemView.findViewById(R.id.textViewDeparts) as TextView?,
                itemView.findViewById(R.id.textViewArrivals) as TextView?,
                itemView.findViewById(R.id.textViewTrips) as TextView?)

        // The order of scheduleItems decides what each column shows: item 0 fills textViewTrain,
        // item 1 fills textViewDeparts, and so on. Keys are compared without regard to case. A key
        // matching none of the four leaves that view's text untouched. Views past the end of
        // scheduleItems are hidden, so two items hide the last two views.
        for (count in 0 until textViewList.size) {
            if (scheduleItems != null && scheduleItems.size - 1 >= count) {
                if (scheduleItems.get(count).key.equals("\$trip_short_name", ignoreCase = true)) {
                    textViewList.get(count)?.text = tripid
                } else if (scheduleItems.get(count).key.equals("\$trip_departure_time", ignoreCase = true)) {
                    textViewList.get(count)?.text = dateFormatter(departureTime)
                } else if (scheduleItems.get(count).key.equals("\$trip_arrival_time", ignoreCase = true)) {
                    textViewList.get(count)?.text = dateFormatter(arrivalTime)
                } else if (scheduleItems.get(count).key.equals("\$trip_time", ignoreCase = true)) {
                    textViewList.get(count)?.text = getTripTime(arrivalTime, departureTime)
                }
            } else {
                textViewList.get(count)?.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        // Uses the same precedence as the sort: stopTimes when present, otherwise schedules, which
        // must then be non-null.
        return stopTimes?.size ?: schedules?.size!!
    }

    private fun getStopTimeZoneTime(schedule: Schedule?, stopTime: StopTime?, departure: Boolean): String {
        // agencyId comes from the Schedule when it has one, else from the StopTime.
        val agencyId = if (schedule?.agencyId != null) schedule.agencyId else stopTime?.agencyId
        var time = if (departure)
            if (schedule != null) schedule.tripDepartureTime else stopTime!!.departureTime
        else
            if (schedule != null) schedule.tripArrivalTime else stopTime!!.arrivalTime
        val agency = getAgency(agencyId)
        // Without a matching agency the raw time string is returned unconverted. A string that
        // fails to parse is also returned as given.
        if (agency != null) {
            val gmtFormat = SimpleDateFormat("HH:mm:ss", Locale.ROOT)
            gmtFormat.timeZone = TimeZone.getTimeZone(agency.agency_timezone)
            val localFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            // Departures are shown in the origin stop's zone and arrivals in the destination
            // stop's zone. With an agency zone of UTC and a stop zone of UTC+2, "08:00:00" becomes
            // "10:00:00". A stop without a zone takes the agency's; an unrecognised zone ID
            // resolves to GMT.
            val stop = if (departure) stopOrigin else stopDestination
            localFormat.timeZone = TimeZone.getTimeZone(stop?.stopTimezone ?: agency.agency_timezone)
            try {
                time = localFormat.format(gmtFormat.parse(time))
            } catch (e: ParseException) {
                e.printStackTrace()
            }

        }

        return time

    }

    private fun getAgency(agencyId: String?): Agency? {
        // A linear scan returns the first agency whose agency_id equals the given id. It returns
        // null when agencies is null or none match.
        if (agencies != null)
            for (agency in agencies) {
                if (agency.agency_id == agencyId)
                    return agency
            }
        return null
    }

    private fun dateFormatter(date: String): String {
        val dateFormatOld = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val dateFormatNew = SimpleDateFormat("h:mm a", Locale.getDefault())
        var old = Date()
        try {
            // On a parse failure old keeps the current time, so the current time of day is shown
            // instead.
            old = dateFormatOld.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // For example, "14:05:00" becomes "2:05 PM"; the AM/PM marker follows the default locale.
        return dateFormatNew.format(old)
    }

    private fun getTripTime(arrives: String, departs: String): String {
        var tripTime = ""
        try {
            val originDateFormat = SimpleDateFormat("HH:mm:ss", Locale.ROOT)
            // Arrival is parsed in the destination stop's zone and departure in the origin stop's
            // zone, so the difference is the real elapsed time. Both are gated on the
            // destination's agency, whose zone a stop without one takes.
            val agency = getAgency(stopDestination?.agenctId)
            if (agency != null)
                originDateFormat.timeZone = TimeZone.getTimeZone(stopDestination?.stopTimezone ?: agency.agency_timezone)

            val destinationDateFormat = SimpleDateFormat("HH:mm:ss", Locale.ROOT)
            if (agency != null)
                destinationDateFormat.timeZone = TimeZone.getTimeZone(stopOrigin?.stopTimezone ?: agency.agency_timezone)


            val arrivesDate = Calendar.getInstance()
            val departsDate = Calendar.getInstance()
            arrivesDate.time = originDateFormat.parse(arrives)
            departsDate.time = destinationDateFormat.parse(departs)
            // Arrival minus departure, wrapped past midnight, is passed to the SDK's elapsed-time
            // formatter. A parse failure leaves tripTime as the empty string.
            tripTime = TallatoSDK.SDKUtility.getElapsedTime(getTimeDifferenceInMillis(arrivesDate.timeInMillis, departsDate.timeInMillis), false)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return tripTime
    }

    fun clear() {
        // Empties the lists handed to the constructor, so callers holding those lists see them
        // emptied too.
        stopTimes?.clear()
        schedules?.clear()
        notifyDataSetChanged()
    }

    private inner class StopTimeComparator : Comparator<StopTime> {
        override fun compare(lhs: StopTime, rhs: StopTime): Int {
            val times = parseTime(lhs.departureTime, rhs.departureTime)
            // Orders ascending: when rhs departs later the result is -1, so "08:00:00" sorts
            // before "09:30:00".
            return if (times.second > times.first)
                -1
            else if (times.first.equals(times.second))
                0
            else
                1
        }
    }

    private fun parseTime(leftDate: String, rightDate: String): Pair<Long, Long> {
        val dateFormatOld = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        var leftDate1 = Date()
        var rightDate1 = Date()
        try {
            // If parsing fails, the failing value and any not yet parsed keep the current time
            // from Date().
            leftDate1 = dateFormatOld.parse(leftDate)
            rightDate1 = dateFormatOld.parse(rightDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return Pair(leftDate1.time, rightDate1.time)
    }

    // A negative difference means the trip passes midnight, so a day is added
    private fun getTimeDifferenceInMillis(arrivalTimeInMillis: Long, departuretTmeInMillis: Long): Long {
        var difference = arrivalTimeInMillis - departuretTmeInMillis
        // Departure 23:30 and arrival 00:15 give -83,700,000 ms; adding 86,400,000 yields
        // 2,700,000 ms, which is 45 minutes. A zero difference stays zero, so equal times count as
        // a zero-length trip.
        if (difference <= -1) {
            difference += 24 * 60 * 60 * 1000
        }
        return difference
    }

    private inner class ScheduleComparator : Comparator<Schedule> {
        override fun compare(lhs: Schedule, rhs: Schedule): Int {
            val times = parseTime(lhs.tripDepartureTime, rhs.tripDepartureTime)
            // Applies the same ascending rule as StopTimeComparator, using tripDepartureTime.
            return if (times.second > times.first)
                -1
            else if (times.first.equals(times.second))
                0
            else
                1
        }
    }
}
