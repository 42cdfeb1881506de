/*
 * Renders a payment card image for a CardTypeImage model on demand instead of reading it from a
 * file. Glide asks getResourceFetcher for a fetcher per request. Its loadData draws the matching
 * card artwork onto a new bitmap of the requested width and height, encodes it as PNG and returns
 * an in-memory stream, which cleanup or cancel later closes. The card type string is also the
 * fetcher id, and Factory lets Glide create the loader.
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

class CardTypeImageLoader implements StreamModelLoader<CardTypeImage> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final CardTypeImage card, final int width, final int height) {
        return new DataFetcher<InputStream>() {
            // Kept so that cleanup and cancel can close the stream returned by the latest loadData
            // call; null until the first load.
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
                // The id depends only on the card type, so every request for "Visa" reports the id
                // "Visa".
                return card.getCardType();
            }

            @Override
            public void cancel() {
                closeStream();
            }
        };
    }

    private InputStream generateInputStreamForItem(CardTypeImage cardImage, int width, int height) {
        // Bitmap.createBitmap throws for a width or height of zero or less, so the requested size
        // must be positive.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        RectF bounds = new RectF(0, 0, width, height);
        if (cardImage == null) {
            return null;
        }
        String type = cardImage.getCardType();

        // The name is matched exactly and case-sensitively; any other string, such as "visa" or
        // "Maestro", gets the default card drawing rather than a failure.
        switch (type) {
            case "American Express":
                BMWLPaymentAssets.drawAmericanExpressCard(canvas, bounds);
                break;
            case "Discover":
                BMWLPaymentAssets.drawDiscoverCard(canvas, bounds);
                break;
            case "Diners Club":
                BMWLPaymentAssets.drawDinersClubCard(canvas, bounds);
                break;
            case "JCB":
                BMWLPaymentAssets.drawJCBCard(canvas, bounds);
                break;
            case "Visa":
                BMWLPaymentAssets.drawVisaCard(canvas, bounds);
                break;
            case "MasterCard":
                BMWLPaymentAssets.drawMasterCardCard(canvas, bounds);
                break;
            default:
                BMWLPaymentAssets.drawDefaultCard(canvas, bounds);
                break;
        }
        return getInputStreamFromBitmap(image);
    }

    @NonNull
    private ByteArrayInputStream getInputStreamFromBitmap(Bitmap image) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 is ignored; the whole encoded image is
        // buffered in memory before it is wrapped in the returned stream.
        image.compress(Bitmap.CompressFormat.PNG, 0, os);
        return new ByteArrayInputStream(os.toByteArray());
    }

    /**
     * Glide calls build to obtain a loader; the loader keeps no state, so teardown has nothing to
     * release.
     */
    static class Factory implements ModelLoaderFactory<CardTypeImage, InputStream> {

        @Override
        public ModelLoader<CardTypeImage, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new CardTypeImageLoader();
        }

        @Override
        public void teardown() {

        }
    }
}
