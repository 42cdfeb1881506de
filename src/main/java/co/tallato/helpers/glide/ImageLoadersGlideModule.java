package co.tallato.helpers.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Registers the loaders that draw QR codes, card types, payment marks and menu icons. Glide finds
 * it through its meta-data entry in the manifest.
 */
public class ImageLoadersGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(QRCodeImage.class, InputStream.class, new QRCodeLoader.Factory());
        glide.register(CardTypeImage.class, InputStream.class, new CardTypeImageLoader.Factory());
        glide.register(PaymentMarkerTypeImage.class, InputStream.class, new PaymentMarkerTypeImageLoader.Factory());
        glide.register(MenuItemImage.class, InputStream.class, new MenuItemImageLoader.Factory());
    }
}
