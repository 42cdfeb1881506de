/*
 * Turns the repository's agency lookup into a use case that takes no input and passes its error
 * handler to the base class.
 */
package co.tallato.domain.interactor.schedules

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.GTFSRepository
import co.tallato.gtfs.Agency
import javax.inject.Inject

class GetAgenciesUseCase @Inject constructor(
    val repository: GTFSRepository,
    handler: ErrorHandler
) : UseCaseV2<UseCase.EmptyRequestValues, List<Agency?>>(handler) {


    /**
     * Returns the repository's response unchanged, and the empty request values are ignored.
     */
    override suspend fun execute(requestValues: UseCase.EmptyRequestValues): Response<List<Agency?>> = repository.getAgencies()


}
