/*
 * Queries GtfsDb built on the test application's timetable data. It covers trips between two stops
 * on a given date, the destinations reachable from a stop, and a stop's timezone. Each trip is
 * rendered as its id with departure and arrival times, so a whole day's result compares as one
 * list.
 */
package co.tallato.gtfs

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.GregorianCalendar

/** The timetable queries over the feed the stand-in server serves. */
@RunWith(RobolectricTestRunner::class)
class GtfsDbTest {

    private val db = GtfsDb(RuntimeEnvironment.getApplication())

    /**
     * month is 1-based here, while GregorianCalendar takes 0-based months, hence month - 1.
     */
    private fun trips(origin: String, destination: String, year: Int, month: Int, day: Int) =
            db.getStopTimesWithDuration(origin, destination, GregorianCalendar(year, month - 1, day).time)
                    .map { "${it.tripId} ${it.tripDepartureTime}-${it.tripArrivalTime}" }

    @Test
    fun tripsRunOnTheirCalendarDaysWithItsExceptionsInTheirDirection() {
        // Monday the 21st runs trips 101 and 103, while Saturday the 19th runs only trip 201.
        assertEquals(listOf("101 07:09:00-07:45:00", "103 17:39:00-18:15:00"), trips("MKT", "APT", 2026, 12, 21))
        assertEquals(listOf("201 10:09:00-10:45:00"), trips("MKT", "APT", 2026, 12, 19))
        // Christmas, a Friday, runs the weekend service instead
        assertEquals(listOf("201 10:09:00-10:45:00"), trips("MKT", "APT", 2026, 12, 25))
        // The other direction gives different trips. Trip 104 arrives at 24:25:00, a time past
        // midnight that GTFS keeps on the same service day.
        assertEquals(listOf("102 08:30:00-09:15:00", "104 23:40:00-24:25:00"), trips("APT", "CEN", 2026, 12, 21))
        // The destinations are compared as a list, so their order, here alphabetical by stop name,
        // is part of the check.
        assertEquals(listOf("Central Station", "Market Street", "Riverside"), db.getDestinations("APT").map { it.stopName })
        assertEquals("America/Chicago", db.stops.first().stopTimezone)
    }
}
