/*
 * Creates a virtual card by handing the request's virtualCard to the ManageRepository and
 * returning its response. execute may return null, and the response's Data may also be null, so
 * callers must handle both.
 */
package co.tallato.domain.interactor.manage

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.repository.ManageRepository

import javax.inject.Inject

class CreateVirtualCardUseCase @Inject constructor(
        val repository: ManageRepository,
        handler: ErrorHandler)
    : UseCaseV2<VirtualCardUseCaseValue, Data?>(handler) {

    override suspend fun execute(requestValues: VirtualCardUseCaseValue): Response<Data?>? {
        return repository.createVirtualCardAsync(requestValues.virtualCard)
    }
}
