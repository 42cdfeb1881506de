// Stand-in for Braintree's com.braintreepayments.api.interfaces.BraintreeListener (a payment service that
// can't be reached here): what a BraintreeFragment's listeners are.
package com.braintreepayments.api.interfaces;

public interface BraintreeListener {
}
