package co.tallato.sdk.Pojo

import co.tallato.sdk.model.payment_methods.BraintreePaypalPaymentMethod

/** A stored PayPal account: the same JSON object as [BraintreePaypalPaymentMethod]. */
typealias PayPalAccount = BraintreePaypalPaymentMethod
