/*
 * Wraps a payment marker type name as an immutable model for the marker image loader, with
 * equality and hash based only on that string.
 */
package co.tallato.helpers.glide;

import androidx.annotation.NonNull;

public class PaymentMarkerTypeImage {
    @NonNull private final String paymentMarkerType;

    public PaymentMarkerTypeImage(@NonNull String paymentMarkerType) {
        this.paymentMarkerType = paymentMarkerType;
    }

    @NonNull
    String getPaymentMarkerType() {
        return paymentMarkerType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PaymentMarkerTypeImage that = (PaymentMarkerTypeImage) o;
        return paymentMarkerType.equals(that.paymentMarkerType);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal type names always give equal hashes, since the result depends on
        // the string's hash alone.
        int result = paymentMarkerType.hashCode();
        result = 31 * result;
        return result;
    }
}
