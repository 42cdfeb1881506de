package co.tallato.domain.interactor.payments

import co.tallato.domain.model.common.Data
import co.tallato.sdk.model.payment_methods.PaymentMethods

import com.google.gson.Gson

/**
 * The payment-method lists sit at the top of the payload, under the keys PaymentMethods reads, so a
 * JSON round trip picks them out of Data.
 */
internal fun mapToPaymentMethods(data: Data): PaymentMethods =
        Gson().run { fromJson(toJson(data), PaymentMethods::class.java) }
