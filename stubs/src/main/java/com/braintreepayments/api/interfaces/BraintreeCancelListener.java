// Stand-in for Braintree's com.braintreepayments.api.interfaces.BraintreeCancelListener (a payment service
// that can't be reached here): hears that the rider left an approval without approving.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener extends BraintreeListener {
    void onCancel(int requestCode);
}
