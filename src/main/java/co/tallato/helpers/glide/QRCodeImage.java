/*
 * Carries the raw payload bytes and their validation data for the QR code loader; both flags
 * compare a field of the validation data case-insensitively against a fixed string.
 */
package co.tallato.helpers.glide;

import androidx.annotation.NonNull;

import co.tallato.sdk.model.common.BarcodeValidation;

public class QRCodeImage {
    public final byte[] qrPayload;
    public final BarcodeValidation barcodeValidation;

    public QRCodeImage(@NonNull byte[] qrPayload, @NonNull BarcodeValidation barcodeValidation) {
        this.qrPayload = qrPayload;
        this.barcodeValidation = barcodeValidation;
    }

    /**
     * "Encrypted Payload" also matches, and a null payload type gives false rather than an
     * exception.
     */
    public boolean isEncryptedPayLoad() {
        return "ENCRYPTED PAYLOAD".equalsIgnoreCase(barcodeValidation.getPayloadType());
    }

    public boolean isAztec() {
        return "AZTEC".equalsIgnoreCase(barcodeValidation.get2dBarcodeType());
    }
}
