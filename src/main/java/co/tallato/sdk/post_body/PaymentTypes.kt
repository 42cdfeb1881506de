package co.tallato.sdk.post_body

/**
 * The ways an order can be paid.
 */
enum class PaymentTypes {
    CARD,
    GOOGLE_PAY,
    PAYPAL,
    DOT_PAY,
    IDEAL,
    PAY_NEAR_ME,
    WALLET,
    INCOMM
}
