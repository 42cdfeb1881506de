/*
 * Checks whether a fare medium qualifies for UPass by sending the request's institution id and
 * fare medium id to the manage repository. The error handler is passed up to the UseCaseV2 base.
 */
package co.tallato.domain.interactor.manage

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.BmErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.manage.UPassEligibilityRequestData
import co.tallato.domain.model.manage.UPassEligibilityResponseData
import co.tallato.domain.repository.ManageRepository
import javax.inject.Inject

class VerifyUPassEligibilityUseCase @Inject constructor(
    private val manageRepository: ManageRepository,
    bmErrorHandler: BmErrorHandler
) :
    UseCaseV2<UPassVerificationUseCaseValue, UPassEligibilityResponseData>(bmErrorHandler) {
    override suspend fun execute(requestValues: UPassVerificationUseCaseValue): Response<UPassEligibilityResponseData> {
        // The fare medium id goes inside the request body object as fareMediaUuid, while the
        // institution id is passed separately. The repository's Response is returned unchanged.
        return manageRepository.checkUPassEligibility(
            institutionId = requestValues.institutionId,
            uPassEligibilityRequestData = UPassEligibilityRequestData(
                fareMediaUuid = requestValues.fareMediumId
            )
        )
    }
}
