/*
 * Hands back the repository's cached fare medium list as is, from
 * getCachedFareMediumListWithValue.
 */
package co.tallato.domain.interactor.fare_medium

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.domain.repository.FareMediumRepository

import javax.inject.Inject

@Suppress("RedundantSuspendModifier")
class GetCachedFareMediumUseCase @Inject constructor(
        private val fareMediumRepository: FareMediumRepository,
        errorHandler: ErrorHandler
) : UseCaseV2<Unit, List<FareMedium>>(errorHandler) {
    /**
     * Unlike the other UseCaseV2 subclasses here, this return type is nullable, so callers must
     * handle a null Response as well as an error one.
     */
    override suspend fun execute(requestValues: Unit): Response<List<FareMedium>>? {
        return fareMediumRepository.getCachedFareMediumListWithValue()
    }
}
