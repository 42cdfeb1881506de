/*
 * Puts a fare medium id and nickname, either of which may be null, into a new VirtualCard so they
 * can be passed as use-case request values.
 */
package co.tallato.domain.interactor.manage

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.manage.VirtualCard

class VirtualCardUseCaseValue(id: String?, nickname: String?) : UseCase.RequestValues {
    var virtualCard: VirtualCard = VirtualCard()

    init {
        virtualCard.faremediaId = id
        virtualCard.faremediaNickname = nickname
    }
}
