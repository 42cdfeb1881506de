/*
 * Changes the state of one fare medium by passing its id and new integer state straight to the
 * repository and returning its response; the ErrorHandler goes to the UseCaseV2 base.
 */
package co.tallato.domain.interactor.fare_medium

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.FareMediumRepository

import javax.inject.Inject

class UpdateFareMediumStateUseCase @Inject constructor(
        val repository: FareMediumRepository,
        val handler: ErrorHandler)
    : UseCaseV2<UpdateFareMediumStateUseCase.UpdateFareMediumRequestValue, Any>(handler) {

    override suspend fun execute(requestValues: UpdateFareMediumRequestValue): Response<Any> {
        return repository.updateFareMediumState(requestValues.fareMediumId, requestValues.newState)
    }

    /**
     * Being an inner class, a request value can only be built from a use case instance, as in
     * useCase.UpdateFareMediumRequestValue(id, 2).
     */
    inner class UpdateFareMediumRequestValue constructor(val fareMediumId: String, val newState: Int)
}
