package co.tallato.data.schedules.local

import android.content.Context
import co.tallato.gtfs.GtfsDb

/**
 * An helper class for loading static GTFS data to local data store
 */
class GTFSDbHelper(context: Context?) : GtfsDb(context)
