package co.tallato.sdk.schedules

/**
 * The schedules asset file; property names are the JSON keys.
 */
data class Schedules(
    var schedule_items: List<ScheduleItem>? = null,
    var gtfs_url: String? = null
)
