/*
 * Removes one fare medium by its id, passing the id from the request value to the repository and
 * returning its Response untouched.
 */
package co.tallato.domain.interactor.fare_medium

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.FareMediumRepository

import javax.inject.Inject

class RemoveFareMediumUseCase @Inject constructor(val repository : FareMediumRepository,
                                                  val handler : ErrorHandler)
    : UseCaseV2<RemoveFareMediumUseCase.RemoveFareMediumRequestValue, Any>(handler) {
    override suspend fun execute(requestValues: RemoveFareMediumRequestValue): Response<Any> {
        return repository.removeFareMedium(requestValues.fareMediumId)
    }

    /**
     * Wraps the id so the use case fits UseCaseV2's single request type; the id goes on unchecked,
     * so an empty or unknown id reaches the repository.
     */
    class RemoveFareMediumRequestValue(val fareMediumId : String)
}
