/*
 * Links an existing card by passing the LinkExistingCard built in LinkExistingCardUseCaseValue to
 * the repository and returning its AddSmartCard response unchanged, with the ErrorHandler passed
 * to the UseCaseV2 base.
 */
package co.tallato.domain.interactor.manage

import co.tallato.domain.interactor.UseCaseV2
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.manage.AddSmartCard
import co.tallato.domain.repository.ManageRepository

import javax.inject.Inject

class LinkExistingCardUseCase @Inject constructor(
        val repository: ManageRepository,
        handler: ErrorHandler)
    : UseCaseV2<LinkExistingCardUseCaseValue, AddSmartCard>(handler) {

    override suspend fun execute(requestValues: LinkExistingCardUseCaseValue): Response<AddSmartCard> {
        return repository.linkExistingCardsAsync(requestValues.linkExistingCard)
    }
}
