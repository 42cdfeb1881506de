// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentMethodToken (not served here): the
// payment token for the gateway, a JSON text.
package com.google.android.gms.wallet;

public final class PaymentMethodToken {
    private final String token;

    PaymentMethodToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
