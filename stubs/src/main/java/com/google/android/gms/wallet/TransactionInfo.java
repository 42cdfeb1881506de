// Stand-in for Google Pay's com.google.android.gms.wallet.TransactionInfo (not served here).
package com.google.android.gms.wallet;

public final class TransactionInfo {
    int totalPriceStatus;
    String totalPrice;
    String currencyCode;

    private TransactionInfo() {
    }

    public static Builder newBuilder() {
        return new TransactionInfo().new Builder();
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setTotalPriceStatus(int status) {
            totalPriceStatus = status;
            return this;
        }

        public Builder setTotalPrice(String price) {
            totalPrice = price;
            return this;
        }

        public Builder setCurrencyCode(String code) {
            currencyCode = code;
            return this;
        }

        /**
         * This build checks nothing, so a missing currency code passes here, while Google Pay's
         * builder throws for one.
         */
        public TransactionInfo build() {
            return TransactionInfo.this;
        }
    }
}
