/*
 * Request value holding the Wallet that a use case takes as its input.
 */
package co.tallato.domain.interactor.payments

import co.tallato.domain.interactor.UseCase
import co.tallato.sdk.model.payment_methods.Wallet

class CreateWalletUseCaseValue(val wallet: Wallet) : UseCase.RequestValues
