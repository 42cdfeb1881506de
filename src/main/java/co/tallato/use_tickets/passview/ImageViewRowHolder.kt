/*
 * Draws a QR code without blocking the main thread. showCode builds the payload bytes on the
 * computation scheduler: the UTF-8 bytes of the string, or the encrypted payload when the
 * configured payload type equals "ENCRYPTED PAYLOAD" ignoring case. The bytes then go to Glide on
 * the main thread, together with the barcode validation settings.
 */
package co.tallato.use_tickets.passview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.helpers.glide.QRCodeImage
import co.tallato.sdk.Pass
import co.tallato.sdk.payload_encryption.InitPayloadEncryption
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The QR code row of a pass or fare medium: the payload (the pass uuid or the card's barcode
 * payload), encrypted when the barcode validation asks for an encrypted payload.
 */
class ImageViewRowHolder(parent: ViewGroup) : BaseItemRowHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.image_row_pass_view, parent, false)) {

    private val image: ImageView = rootView.requireViewById(R.id.image)

    init {
        CustomerMobileApp.component.inject(this)
    }

    override fun bindPass(pass: Pass, unavailable: Boolean) {
        // Expired passes come in as unavailable and show no code at all.
        image.visibility = if (unavailable) View.GONE else View.VISIBLE
        if (!unavailable) showCode(pass.uuid)
    }

    override fun bindFareMedium(fareMedium: FareMedium) {
        // A fare medium without a barcode payload leaves the image as it was.
        fareMedium.barcodePayload?.let { showCode(it) }
    }

    private fun showCode(payload: String) {
        val validation = confHelper.barcodeValidation
        val encrypted = "ENCRYPTED PAYLOAD".equals(validation.payloadType, ignoreCase = true)
        // Failures are only printed, so the image keeps its previous content.
        Observable.fromCallable {
            // Encryption also receives the configured QR refresh rate.
            if (encrypted) InitPayloadEncryption().getEncryptedPayload(image.context, payload, confHelper.qrCodeRefreshRate)
            else payload.toByteArray()
        }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bytes ->
                    Glide.with(image.context).load(QRCodeImage(bytes, validation))
                            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(image)
                }, { it.printStackTrace() })
    }
}
