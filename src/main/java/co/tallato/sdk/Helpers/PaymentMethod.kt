package co.tallato.sdk.Helpers

/**
 * Anything the rider can pay with; the payment-method lists hold these and each adapter delegate
 * picks its own kind.
 */
interface PaymentMethod
