// Stand-in for Braintree's com.braintreepayments.api.exceptions.InvalidArgumentException (a payment
// service that can't be reached here): a client made without a usable client token.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
