/*
 * Defines the synchronous queries on locally stored GTFS data, each wrapping its list in a
 * Response.
 */
package co.tallato.data.schedules.local

import co.tallato.data.data_store.local.LocalEntityStore
import co.tallato.domain.model.common.Response
import co.tallato.gtfs.Agency
import co.tallato.gtfs.DataObjects.Schedule
import co.tallato.gtfs.Stop
import java.util.Date

/**
 * An entity store for interacting with local GTFS data store
 */
interface GTFSLocalEntityStore: LocalEntityStore {

    fun getOriginStops(): Response<List<Stop>>

    fun getAgencies(): Response<List<Agency>>

    /**
     * Takes the origin as a nullable string, matching the originId that GTFSRepository passes in.
     */
    fun getDestinations(origin: String?): Response<List<Stop>>

    fun getSchedules(origin: String?, destination: String?, date: Date?): Response<List<Schedule>>
}
