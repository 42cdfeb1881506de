// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentData (not served here): what a paid
// payment sheet hands back, carried in the sheet's result intent.
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
    private static final String EXTRA_TOKEN = "com.google.android.gms.wallet.PaymentData.token";
    private final String token;

    PaymentData(String token) {
        this.token = token;
    }

    /** The payment data of a sheet's result, or null when it has none. */
    public static PaymentData getFromIntent(Intent data) {
        return data == null || !data.hasExtra(EXTRA_TOKEN) ? null : new PaymentData(data.getStringExtra(EXTRA_TOKEN));
    }

    void putInto(Intent data) {
        data.putExtra(EXTRA_TOKEN, token);
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return new PaymentMethodToken(token);
    }
}
