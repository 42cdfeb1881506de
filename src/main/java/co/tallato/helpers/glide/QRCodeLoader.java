/*
 * Builds a barcode bitmap from a QRCodeImage payload through QrBitmapFactory.createIataAztec and
 * serves it to Glide as a PNG stream. In loadData, the fetcher from getResourceFetcher calls
 * generateInputStreamForItem with the requested size and keeps the stream so that cleanup or
 * cancel can close it. It reports a random id for each call. Factory builds the loader from
 * Glide's context.
 */
package co.tallato.helpers.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import co.tallato.sdk.QrBitmapFactory;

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
import java.util.Random;

class QRCodeLoader implements StreamModelLoader<QRCodeImage> {


    /**
     * Application context, so the loader does not hold on to an Activity.
     */
    private final Context context;

    private QRCodeLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final QRCodeImage menuItemImage, final int width, final int height) {
        return new DataFetcher<InputStream>() {
            // The stream from the latest loadData, closed by cleanup and cancel; null before
            // loading.
            InputStream inputStream;
            @Override
            public InputStream loadData(Priority priority) throws Exception {
                inputStream = generateInputStreamForItem(menuItemImage, width, height);
                return inputStream;
            }

            @Override
            public void cleanup() {
                closeStream();
            }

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
                // nextInt spans the whole int range, so two calls give the same id, such as
                // "-1523", only by chance.
                return String.valueOf(new Random().nextInt()); // a different id each time, so the code is never cached
            }

            @Override
            public void cancel() {
                closeStream();
            }
        };
    }

    private InputStream generateInputStreamForItem(QRCodeImage qrCodeImage, int width, int height) {
        // A null model yields a null stream without calling the bitmap factory.
        if (qrCodeImage == null){ return null; }
        // The barcode is generated at the size Glide asked for, directly from the raw payload
        // bytes.
        Bitmap bitmap = QrBitmapFactory.createIataAztec(qrCodeImage.qrPayload, width, height);
        return getInputStreamFromBitmap(bitmap);
    }

    @NonNull
    private ByteArrayInputStream getInputStreamFromBitmap(Bitmap image) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so quality 0 is ignored and the barcode's pixels come back unchanged
        // after decoding.
        image.compress(Bitmap.CompressFormat.PNG, 0, os);
        return new ByteArrayInputStream(os.toByteArray());
    }

    /**
     * build wraps Glide's context; teardown is empty because the factory holds nothing.
     */
    static class Factory implements ModelLoaderFactory<QRCodeImage, InputStream> {

        @Override
        public ModelLoader<QRCodeImage, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new QRCodeLoader(context);
        }

        @Override
        public void teardown() {

        }
    }
}
