/*
 * Holds a mutable wallet UUID as the request value for GetAutoLoadForWalletUseCase.
 */
package co.tallato.domain.interactor.payments

import co.tallato.domain.interactor.UseCase

data class GetAutoLoadForWalletUseCaseValue constructor(var walletUuid: String) : UseCase.RequestValues
