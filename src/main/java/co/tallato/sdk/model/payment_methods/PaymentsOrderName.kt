package co.tallato.sdk.model.payment_methods

/**
 * The configuration's names for the payment methods whose display order it sets.
 */
enum class PaymentsOrderName {
    card,
    paypal,
    googlepay,
    dotpay,
    ideal,
    paynearme,
    wallet,
    incomm
}
