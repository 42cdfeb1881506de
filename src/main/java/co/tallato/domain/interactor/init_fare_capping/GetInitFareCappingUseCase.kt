/*
 * Fetches the initial fare capping data for one fare medium: execute reads the fare medium id from
 * the request values and returns the ManageRepository response unchanged, with the ErrorHandler
 * passed to the UseCaseV2 base.
 */
package co.tallato.domain.interactor.init_fare_capping

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.init_fare_capping.InitFareCappingData
import co.tallato.domain.repository.ManageRepository

import javax.inject.Inject

class GetInitFareCappingUseCase @Inject constructor(
        private val manageRepository: ManageRepository,
        errorHandler: ErrorHandler)
    : UseCaseV2<InitFareCappingRequestValues, InitFareCappingData>(errorHandler) {

    override suspend fun execute(requestValues: InitFareCappingRequestValues): Response<InitFareCappingData> {
        val fareMediumId = requestValues.fareMediumId
        return manageRepository.getInitFareCappings(fareMediumId)
    }
}
