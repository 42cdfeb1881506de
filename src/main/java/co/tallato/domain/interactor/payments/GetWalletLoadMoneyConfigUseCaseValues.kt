/*
 * Request value with no fields; it serves only as the typed input of its use case.
 */
package co.tallato.domain.interactor.payments

import co.tallato.domain.interactor.UseCase

class GetWalletLoadMoneyConfigUseCaseValues : UseCase.RequestValues
