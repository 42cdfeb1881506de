// Stand-in for Google Pay's com.google.android.gms.wallet.WalletConstants (not served here): the constants the app names.
package com.google.android.gms.wallet;

/**
 * Only a subset of the library's constants is defined here; ENVIRONMENT_TEST, for one, is absent.
 */
public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int PAYMENT_METHOD_CARD = 1;
    public static final int PAYMENT_METHOD_TOKENIZED_CARD = 2;
    public static final int PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY = 1;
    public static final int TOTAL_PRICE_STATUS_FINAL = 3;
    public static final int CARD_NETWORK_AMEX = 1;
    public static final int CARD_NETWORK_DISCOVER = 2;
    public static final int CARD_NETWORK_JCB = 3;
    public static final int CARD_NETWORK_MASTERCARD = 4;
    public static final int CARD_NETWORK_VISA = 5;

    private WalletConstants() {
    }
}
