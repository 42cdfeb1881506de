/*
 * Blocking, non-suspend lookups of stops, agencies and schedules. Destinations depend on a chosen
 * origin id, and schedules depend on an origin, a destination and a date, all of which may be
 * null.
 */
package co.tallato.domain.repository

import co.tallato.domain.model.common.Response
import co.tallato.gtfs.Agency
import co.tallato.gtfs.DataObjects.Schedule
import co.tallato.gtfs.Stop

import java.util.Date

interface GTFSRepository : Repository {

    fun getOriginStops(): Response<List<Stop>>

    fun getAgencies(): Response<List<Agency>>

    fun getDestinations(originId: String?): Response<List<Stop>>

    fun getSchedules(origin: String?, destination: String?, date: Date?): Response<List<Schedule>>
}
