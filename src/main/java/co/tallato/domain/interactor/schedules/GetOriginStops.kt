/*
 * Lists origin stops from the schedule repository as a use case that needs no request data.
 */
package co.tallato.domain.interactor.schedules

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.GTFSRepository
import co.tallato.gtfs.Stop
import javax.inject.Inject

class GetOriginStops @Inject constructor(
    val repository: GTFSRepository,
    handler: ErrorHandler
) : UseCaseV2<UseCase.EmptyRequestValues, List<Stop?>>(handler) {

    /**
     * Forwards the call as is, so the list, which may hold null elements, comes back without
     * filtering.
     */
    override suspend fun execute(requestValues: UseCase.EmptyRequestValues): Response<List<Stop?>> = repository.getOriginStops()

}
