/*
 * Holds a mutable wallet UUID as a UseCase request value.
 */
package co.tallato.domain.interactor.payments

import co.tallato.domain.interactor.UseCase

data class DeleteAutoLoadForWalletUseCaseValue constructor(var walletUuid: String) : UseCase.RequestValues
