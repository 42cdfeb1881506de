/*
 * Draws a vector menu icon in a chosen color into a bitmap for a MenuItemImage model and serves it
 * to Glide as a PNG stream. getResourceFetcher returns a fetcher whose loadData calls
 * generateInputStreamForItem with the requested size. That method picks a drawing routine by the
 * icon key, encodes the result, and returns null for a missing or unknown key. The fetcher keeps
 * the stream it handed out so that cleanup or cancel can close it, and Factory builds the loader
 * from the context Glide supplies.
 */
package co.tallato.helpers.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import co.tallato.stylekit.Icons;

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

class MenuItemImageLoader implements StreamModelLoader<MenuItemImage> {
    /**
     * Holds the application context rather than the one passed in, so the loader does not keep an
     * Activity alive.
     */
    private final Context context;

    /**
     * Private, so instances come only from Factory.build.
     */
    private MenuItemImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final MenuItemImage menuItemImage, final int width, final int height) {
        return new DataFetcher<InputStream>() {
            // The last stream returned by loadData, or null before the first call; cleanup and
            // cancel close it.
            InputStream inputStream;
            @Override
            public InputStream loadData(Priority priority) throws Exception {
                // May return null when the key is empty or not recognised; that null is stored and
                // returned unchanged.
                inputStream = generateInputStreamForItem(menuItemImage, width, height);
                return inputStream;
            }

            @Override
            public void cleanup() {
                closeStream();
            }

            // Shared by cleanup and cancel; a null stream is skipped, and an IOException on close
            // is swallowed after the reference is cleared.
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
                // Same format as MenuItemImage.toString: key "gear_filled" with color 0xFFFFFFFF
                // (int -1) gives "gear_filled--1", so each key and color pair gets its own id.
                return menuItemImage.imageKey + "-" + menuItemImage.color;
            }

            @Override
            public void cancel() {
                // Closes the same stream as cleanup does; it does not interrupt a loadData call
                // that is already drawing.
                closeStream();
            }
        };
    }

    private InputStream generateInputStreamForItem(MenuItemImage image, int width, int height) {
        // Returns before allocating a bitmap when there is no model or when the key is null or
        // empty.
        if (image == null || TextUtils.isEmpty(image.imageKey)){ return null; }
        // The requested width and height must both be positive for Bitmap.createBitmap; ARGB_8888
        // stores 4 bytes per pixel, so a 96x96 icon takes 36,864 bytes before encoding.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The icon is drawn into the full bitmap area; every branch passes AspectFit, leaving the
        // drawing routine to keep the icon's proportions within these bounds.
        RectF bounds = new RectF(0, 0, width, height);
        // A packed ARGB int, passed as-is to the drawing routine.
        int color = image.color;
        // Keys are matched exactly and case-sensitively; most icons come in a filled and an empty
        // variant, named with that suffix.
        switch (image.imageKey){
            case "gear_filled":
                Icons.drawGearFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "gear_empty":
                Icons.drawGearEmpty(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "multiple_tickets_filled":
                Icons.drawMultipleTicketsFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "multiple_tickets_empty":
                Icons.drawMultipleTicketsEmpty(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "add_to_cart_filled":
                Icons.drawAddToCartFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "add_to_cart_empty":
                Icons.drawAddToCartEmpty(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "map_points_filled":
                Icons.drawMapPointsFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "map_points_empty":
                Icons.drawMapPointsEmpty(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "profile_filled":
                Icons.drawProfileFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "profile_empty":
                Icons.drawProfileEmpty(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "unlocked_filled":
                Icons.drawUnlockedFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "unlocked_empty":
                Icons.drawUnlockedEmpty(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "payment_card_filled":
                Icons.drawPaymentCardFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "payment_card_empty":
                Icons.drawPaymentCardEmpty(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "notifications_filled":
                Icons.drawNotificationFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "notifications_empty":
                Icons.drawNotificationEmpty(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "cloud_filled":
                Icons.drawCloudFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "cloud_empty":
                Icons.drawCloudEmpty(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "cart_filled":
                Icons.drawCartFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "cart_empty":
                Icons.drawCartEmpty(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "connections_filled":
                Icons.drawConnectionsFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "connections_empty":
                Icons.drawConnectionsEmpty(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "exit_filled":
                Icons.drawExitFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "exit_empty":
                Icons.drawExitEmpty(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "info_filled":
                Icons.drawInfo_filled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "info_empty":
                Icons.drawInfo_empty(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "document_filled":
                Icons.drawDocumentFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "document_empty":
                Icons.drawDocumentEmpty(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "award_filled":
                Icons.drawAwardFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "award_empty":
                Icons.drawAwardEmpty(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "enter_filled":
                Icons.drawEnterFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "enter_empty":
                Icons.drawEnterEmpty(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "bell_filled":
                Icons.drawEnterFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "warning_filled":
                Icons.drawEnterFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "check_balance_empty":
                Icons.drawEnterFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "check_balance_filled":
                Icons.drawEnterFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "security_empty":
                Icons.drawEnterFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "security_filled":
                Icons.drawEnterFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            case "change_pin_empty":
                Icons.drawEnterFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            // There is no break above, so "submit_report_filled" falls through and shares the
            // change_pin_filled branch.
            case "submit_report_filled":
            case "change_pin_filled":
                Icons.drawEnterFilled(canvas, bounds, Icons.ResizingBehavior.AspectFit, color);
                break;
            // Any other key returns null instead of a blank image, and the bitmap allocated above
            // is simply dropped.
            default:
                return null;
        }

        // Reached only after one of the branches has drawn onto the canvas.
        return getInputStreamFromBitmap(bitmap);
    }

    @NonNull
    private ByteArrayInputStream getInputStreamFromBitmap(Bitmap image) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG ignores the quality argument 0 because it is lossless; the full encoded bytes are
        // held in memory, and the returned stream reads from them.
        image.compress(Bitmap.CompressFormat.PNG, 0, os);
        return new ByteArrayInputStream(os.toByteArray());
    }

    /**
     * Glide passes its context to build; teardown is empty because the factory holds nothing.
     */
    static class Factory implements ModelLoaderFactory<MenuItemImage, InputStream> {

        @Override
        public ModelLoader<MenuItemImage, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new MenuItemImageLoader(context);
        }

        @Override
        public void teardown() {

        }
    }
}
