/*
 * Renders a payment mark image for a PaymentMarkerTypeImage model instead of reading it from a
 * file. Glide gets a fetcher from getResourceFetcher. Its loadData draws the mark matching the
 * type string onto a fresh bitmap of the requested size, encodes it as PNG and returns an
 * in-memory stream that cleanup or cancel closes afterwards. The type string serves as the fetcher
 * id, and Factory hands Glide a new loader.
 */
package co.tallato.helpers.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import co.tallato.stylekit.BMWLPaymentAssets;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class PaymentMarkerTypeImageLoader implements StreamModelLoader<PaymentMarkerTypeImage> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final PaymentMarkerTypeImage card, final int width, final int height) {
        return new DataFetcher<InputStream>() {
            // Remembers the stream from the latest loadData so that it can be closed later; null
            // before the first load.
            InputStream inputStream;
            @Override
            public InputStream loadData(Priority priority) throws Exception {
                inputStream = generateInputStreamForItem(card, width, height);
                return inputStream;
            }

            @Override
            public void cleanup() {
                closeStream();
            }

            // The stream here is always either a ByteArrayInputStream or null, and closing a
            // ByteArrayInputStream has no effect, so both cleanup and cancel may run this.
            private void closeStream() {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        inputStream = null;
                    }
                }
            }

            @Override
            public String getId() {
                // The id is the type name alone, so every request for "JCB" reports the id "JCB".
                return card.getPaymentMarkerType();
            }

            @Override
            public void cancel() {
                closeStream();
            }
        };
    }

    private InputStream generateInputStreamForItem(PaymentMarkerTypeImage cardImage, int width, int height) {
        // Width and height must be positive or Bitmap.createBitmap throws; the bounds cover the
        // whole bitmap.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        RectF bounds = new RectF(0, 0, width, height);
        if (cardImage == null) {
            return null;
        }
        String type = cardImage.getPaymentMarkerType();

        // Matching is exact and case-sensitive; unknown names such as "Maestro" get the default
        // mark instead of a null result.
        switch (type) {
            case "American Express":
                BMWLPaymentAssets.drawAmericanExpressPaymentMark(canvas, bounds);
                break;
            case "Discover":
                BMWLPaymentAssets.drawDiscoverPaymentMark(canvas, bounds);
                break;
            case "Diners Club":
                BMWLPaymentAssets.drawDinersClubPaymentMark(canvas, bounds);
                break;
            case "JCB":
                BMWLPaymentAssets.drawJCBPaymentMark(canvas, bounds);
                break;
            case "Visa":
                BMWLPaymentAssets.drawVisaPaymentMark(canvas, bounds);
                break;
            case "MasterCard":
                BMWLPaymentAssets.drawMasterCardPaymentMark(canvas, bounds);
                break;
            default:
                BMWLPaymentAssets.drawDefaultPaymentMark(canvas, bounds);
                break;
        }
        return getInputStreamFromBitmap(image);
    }

    @NonNull
    private ByteArrayInputStream getInputStreamFromBitmap(Bitmap image) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Quality 0 is ignored for lossless PNG; toByteArray copies the encoded bytes out of the
        // buffer into the array the returned stream reads.
        image.compress(Bitmap.CompressFormat.PNG, 0, os);
        return new ByteArrayInputStream(os.toByteArray());
    }

    /**
     * The loader keeps no state, so build returns a new one and teardown has nothing to release.
     */
    static class Factory implements ModelLoaderFactory<PaymentMarkerTypeImage, InputStream> {

        @Override
        public ModelLoader<PaymentMarkerTypeImage, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new PaymentMarkerTypeImageLoader();
        }

        @Override
        public void teardown() {

        }
    }
}
