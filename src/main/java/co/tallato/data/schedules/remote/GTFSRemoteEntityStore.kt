/*
 * Declares the remote store contract for fetching GTFS schedule data from a URL.
 */
package co.tallato.data.schedules.remote

import android.database.Observable

import co.tallato.data.data_store.remote.RemoteEntityStore

interface GTFSRemoteEntityStore : RemoteEntityStore {
    fun downloadGTFS(url: String?): Observable<Void>?
}
