/*
 * Wraps a CreateWalletAutoload payload as the request for setting wallet auto-load; the internal
 * field is visible only within this module.
 */
package co.tallato.domain.interactor.payments

import co.tallato.domain.interactor.UseCase
import co.tallato.domain.model.payments.CreateWalletAutoload

data class SetAutoLoadForWalletUseCaseValue(
        internal var createWalletAutoload: CreateWalletAutoload
) : UseCase.RequestValues
