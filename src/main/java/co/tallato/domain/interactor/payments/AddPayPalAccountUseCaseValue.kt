package co.tallato.domain.interactor.payments

import co.tallato.domain.interactor.UseCase
import com.google.gson.JsonObject

/**
 * The JSON body holds the Braintree nonce of the PayPal account.
 */
class AddPayPalAccountUseCaseValue(val jsonObject: JsonObject) : UseCase.RequestValues
