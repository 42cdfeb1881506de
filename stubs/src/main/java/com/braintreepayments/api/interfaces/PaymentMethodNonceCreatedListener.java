// Stand-in for Braintree's com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener (a
// payment service that can't be reached here): hears the nonce of an approval.
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.PaymentMethodNonce;

public interface PaymentMethodNonceCreatedListener extends BraintreeListener {
    void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce);
}
