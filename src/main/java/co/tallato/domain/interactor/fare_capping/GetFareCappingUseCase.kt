/*
 * Fetches the fare capping list and passes the repository's Response straight through, with no
 * mapping of its own.
 */
package co.tallato.domain.interactor.fare_capping

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.FareCappingRepository

import javax.inject.Inject

class GetFareCappingUseCase @Inject constructor(
    private val repository: FareCappingRepository,
    errorHandler: ErrorHandler
) : UseCaseV2<Unit, FareCappingResponse>(errorHandler) {

    /**
     * Takes Unit because the request needs no parameters; the ErrorHandler goes only to the
     * UseCaseV2 base class.
     */
    override suspend fun execute(requestValues: Unit): Response<FareCappingResponse> {
        return repository.getFareCapping()
    }
}
