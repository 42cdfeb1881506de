package co.tallato.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Draws barcodes of ticket payloads.
 */
public final class QrBitmapFactory {
    private QrBitmapFactory() {
    }

    /**
     * An Aztec code of the payload's bytes, black on white, scaled up to fit width x height.
     */
    public static Bitmap createIataAztec(byte[] payload, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.ISO_8859_1.name());
        // ISO-8859-1 maps every byte to one character and back, so binary payloads pass unchanged.
        BitMatrix matrix = new AztecWriter().encode(new String(payload, StandardCharsets.ISO_8859_1),
                BarcodeFormat.AZTEC, width, height, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
