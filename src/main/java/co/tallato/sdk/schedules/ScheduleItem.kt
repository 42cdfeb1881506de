package co.tallato.sdk.schedules

import com.google.gson.annotations.SerializedName

/**
 * One column of the schedule table: key says which trip value it shows (for example
 * "$trip_departure_time"), name is its title.
 */
data class ScheduleItem(
    @SerializedName("key")
    var key: String? = null,
    @SerializedName("name")
    var name: String? = null
)
