/*
 * Carries the fare medium id and the page index for a paged transactions request.
 */
package co.tallato.domain.interactor.manage

import co.tallato.domain.interactor.UseCase

class TransactionRequestValues(
        val fareMediaId: String,
        val pageIndex: Int): UseCase.RequestValues {
}
