/*
 * Transfers balance between two fare media by passing the whole TransferBalanceRequestData to the
 * repository and returning its Response.
 */
package co.tallato.domain.interactor.fare_medium

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.FareMediumRepository

import javax.inject.Inject

@Suppress("RedundantSuspendModifier")
class TransferBalanceUseCase @Inject constructor(
        private val fareMediumRepository: FareMediumRepository,
        errorHandler: ErrorHandler
) : UseCaseV2<TransferBalanceRequestData, Unit>(errorHandler) {
    /**
     * There is no validation here: the amount and both UUIDs reach the repository as given, and a
     * success carries only Unit.
     */
    override suspend fun execute(requestValues: TransferBalanceRequestData): Response<Unit> {
        return fareMediumRepository.transferBalance(requestValues)
    }
}
