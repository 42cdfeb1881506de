/*
 * Reads static GTFS data through a GTFSDbHelper created from the injected context and wraps each
 * result list in a Response. onOpenRequested, the SQLCipherLocalStore hook, opens the helper by
 * reading its writable database.
 */
package co.tallato.data.schedules.local

import android.content.Context
import co.tallato.data.data_store.local.SQLCipherLocalStore
import co.tallato.domain.model.common.Response
import co.tallato.gtfs.Agency
import co.tallato.gtfs.DataObjects.Schedule
import co.tallato.gtfs.Stop
import java.util.Date
import javax.inject.Inject

class GTFSLocalEntityStoreImpl @Inject
constructor(context: Context) : SQLCipherLocalStore(context), GTFSLocalEntityStore {

    // One helper serves each store instance and is shared by every query method.
    private val dbHelper: GTFSDbHelper = GTFSDbHelper(context)

    override fun onOpenRequested() {
        // The property is read only for its side effect, and the returned database is discarded.
        dbHelper.writableDatabase
    }

    override fun deleteAll() {
    }

    override fun getOriginStops(): Response<List<Stop>> {
        val stops = dbHelper.stops
        // Only the data slot of Response is filled; errors and server time keep their defaults.
        return Response(data = stops)
    }

    override fun getDestinations(origin: String?): Response<List<Stop>> {
        val stops = dbHelper.getDestinations(origin)
        return Response(data = stops)
    }

    override fun getSchedules(origin: String?, destination: String?, date: Date?): Response<List<Schedule>> {
        // Schedules are the helper's stop times with duration between origin and destination on
        // the given date.
        val schedules = dbHelper.getStopTimesWithDuration(origin, destination, date)
        return Response(data = schedules)
    }

    override fun getAgencies(): Response<List<Agency>> {
        return Response(data = dbHelper.agencies)
    }
}
