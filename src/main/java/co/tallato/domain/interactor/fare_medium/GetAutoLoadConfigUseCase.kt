/*
 * Reads the automatic load configuration for fare media and returns the repository's
 * Response<LoadConfig> unchanged.
 */
package co.tallato.domain.interactor.fare_medium

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.LoadConfig
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.FareMediumRepository

import javax.inject.Inject

@Suppress("RedundantSuspendModifier")
class GetAutoLoadConfigUseCase @Inject constructor(
        private val fareMediumRepository: FareMediumRepository,
        errorHandler: ErrorHandler
) : UseCaseV2<Unit, LoadConfig>(errorHandler) {
    /**
     * Takes Unit because the call needs no input; the ErrorHandler is passed only to the base
     * class.
     */
    override suspend fun execute(requestValues: Unit): Response<LoadConfig> {
        return fareMediumRepository.getAutoLoadConfig()
    }
}
