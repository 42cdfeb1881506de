// Stand-in for Braintree's com.braintreepayments.api.models.PaymentMethodNonce (a payment service that
// can't be reached here): the one-use nonce an approval hands back, for the app's server to charge or keep.
package com.braintreepayments.api.models;

public class PaymentMethodNonce {
    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
