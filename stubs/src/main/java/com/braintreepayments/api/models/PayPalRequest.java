// Stand-in for Braintree's com.braintreepayments.api.models.PayPalRequest (a payment service that can't
// be reached here): what a PayPal approval asks for, an amount for a single payment.
package com.braintreepayments.api.models;

public class PayPalRequest {
    final String amount;

    public PayPalRequest() {
        this(null);
    }

    public PayPalRequest(String amount) {
        this.amount = amount;
    }
}
