/*
 * Each constant mirrors a payment method class's simple name for valueOf lookup.
 */
package co.tallato.payment_methods

enum class PaymentsClassName {
        Card,
        BraintreePaypalPaymentMethod,
        GooglePay,
        DotPay,
        Ideal,
        PayNearMe,
        Wallet,
        Incomm
}
