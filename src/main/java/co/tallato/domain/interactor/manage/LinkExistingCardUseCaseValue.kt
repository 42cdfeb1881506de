/*
 * Packs the card number, nickname and security code into a new LinkExistingCard at construction;
 * any of them may be null. LinkExistingCardUseCase then sends that object on as its request.
 */
package co.tallato.domain.interactor.manage

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.manage.LinkExistingCard

class LinkExistingCardUseCaseValue(
        cardNumber: String?,
        cardNickName: String?,
        securityCode: String?): UseCase.RequestValues {

    var linkExistingCard: LinkExistingCard = LinkExistingCard()

    init {
        linkExistingCard.cardNumber = cardNumber
        linkExistingCard.cardNickname = cardNickName
        linkExistingCard.securityCode = securityCode
    }
}
