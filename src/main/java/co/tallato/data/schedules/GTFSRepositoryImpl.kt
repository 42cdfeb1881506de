/*
 * Answers GTFS transit queries for origin stops, reachable destinations, schedules and agencies by
 * delegating every call to the local store. The remote store is only handed to the RepositoryImpl
 * base. Results come back synchronously as Response values, unlike the Deferred results of the
 * receipt repositories.
 */
package co.tallato.data.schedules

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.schedules.local.GTFSLocalEntityStore
import co.tallato.data.schedules.remote.GTFSRemoteEntityStore
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.GTFSRepository
import co.tallato.gtfs.Agency
import co.tallato.gtfs.DataObjects.Schedule
import co.tallato.gtfs.Stop
import java.util.Date
import javax.inject.Inject

class GTFSRepositoryImpl @Inject
constructor(networkManager: NetworkManager,
            @Remote remoteStore: GTFSRemoteEntityStore,
            @Local localStore: GTFSLocalEntityStore) :
        RepositoryImpl<GTFSRemoteEntityStore, GTFSLocalEntityStore>(networkManager, remoteStore, localStore),
        GTFSRepository {

    override fun getOriginStops(): Response<List<Stop>> {
        return localStore.getOriginStops()
    }

    // A null originId is forwarded as null, and the local store decides how to handle it.
    override fun getDestinations(originId: String?): Response<List<Stop>> {
        return localStore.getDestinations(originId)
    }

    // All three filters are nullable and pass through unchanged.
    override fun getSchedules(origin: String?, destination: String?, date: Date?): Response<List<Schedule>> {
        return localStore.getSchedules(origin, destination, date)
    }

    override fun getAgencies(): Response<List<Agency>> {
        return localStore.getAgencies()
    }
}
