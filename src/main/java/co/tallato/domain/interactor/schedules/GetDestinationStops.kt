/*
 * Exposes the stops reachable from a chosen origin as a use case over the schedule repository.
 */
package co.tallato.domain.interactor.schedules

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.GTFSRepository
import co.tallato.gtfs.Stop
import javax.inject.Inject

class GetDestinationStops @Inject constructor(
    val repository: GTFSRepository,
    handler: ErrorHandler
) : UseCaseV2<GTFSRequestValues, List<Stop?>>(handler) {

    /**
     * Only originId is read, so destinationId and date are ignored, and a null originId is passed
     * straight to the repository.
     */
    override suspend fun execute(requestValues: GTFSRequestValues): Response<List<Stop?>> =repository.getDestinations(requestValues.originId)


}
