/*
 * Renders one configurable row of the pass screen by inflating a single layout and filling it from
 * either a Pass or a FareMedium, depending on which bind method the caller uses. The RowType given
 * at construction decides the row's styling through its row number and its content through its
 * item key. Pass rows are styled here and then handed, together with their views, to a
 * RowTypeInflater. Fare-medium rows are filled by a switch on the item key that routes text
 * through the setValue overloads. The IMAGE item builds an encrypted payload off the main thread,
 * renders it as a QR code with Glide, and posts an event on the injected bus once the image is
 * ready.
 */
package co.tallato.use_tickets.passview

import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import butterknife.BindView
import butterknife.ButterKnife

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.helpers.RxEventBus
import co.tallato.helpers.glide.QRCodeImage
import co.tallato.sdk.Api.ApiUtility
import co.tallato.sdk.Pass
import co.tallato.sdk.model.config.RowType
import co.tallato.sdk.payload_encryption.InitPayloadEncryption
import co.tallato.use_tickets.PassType
import co.tallato.use_tickets.UseTicketsEvents
import co.tallato.widgets.LoadingTextView
import co.tallato.widgets.util.isOnline

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import javax.inject.Inject

import kotlin.jvm.JvmField

import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The layout is inflated against parent with attachToRoot false, so the view goes to the base
 * holder unattached and parent supplies only context and layout params.
 */
class SingleItemRowHolder(private val singleItemRowType: RowType, private val parent: ViewGroup) : BaseItemRowHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.single_item_pass_view, parent, false)) {

    /**
     * View references start null and are filled by ButterKnife.bind in init; they stay nullable
     * for the safe calls below, but bindPass forces four of them with !!.
     */
    @JvmField
    @BindView(R.id.single_item_pass_root)
    var singleItemPassRoot: FrameLayout? = null

    @JvmField
    @BindView(R.id.text_pass_item)
    var textPassItem: TextView? = null

    @JvmField
    @BindView(R.id.text_pass_image)
    var textPassImage: ImageView? = null

    @JvmField
    @BindView(R.id.licenceAndSpotTV)
    var licenseSpotTV: TextView? = null

    @JvmField
    @BindView(R.id.meta_pass_item_nickname)
    var textPassNickname: TextView? = null

    @JvmField
    @BindView(R.id.text_pass_value)
    var textPassValue: TextView? = null

    @JvmField
    @BindView(R.id.image)
    var image: ImageView? = null

    @JvmField
    @BindView(R.id.meta_pass_item_left)
    var metaPassItemLeft: LinearLayout? = null

    @JvmField
    @BindView(R.id.meta_pass_item_header_left)
    var metaPassItemHeaderLeft: TextView? = null

    @JvmField
    @BindView(R.id.bar_Code_layout)
    var barCodeLayout: FrameLayout? = null

    @JvmField
    @BindView(R.id.meta_pass_item_value_left)
    var metaPassItemValueLeft: LoadingTextView? = null

    @JvmField
    @BindView(R.id.meta_pass_item_sub_value_left)
    var metaPassItemSubValueLeft: LoadingTextView? = null

    @JvmField
    @BindView(co.tallato.data.R.id.progressBar)
    var progressBar: ProgressBar? = null

    /**
     * Created once per holder in init and reused on every bindPass call.
     */
    private val rowTypeInflater: RowTypeInflater

    /**
     * Holds the fare medium last bound with the IMAGE item; the other items leave it unchanged.
     */
    private var fareMedium: FareMedium? = null

    /**
     * Filled by initDependencies through the application's injection component; used only to
     * announce that the QR image is ready.
     */
    @JvmField
    @Inject
    var eventBus: RxEventBus? = null

    /**
     * Set from outside through setPassType and forwarded unchanged to decideAndInflate, so it has
     * to be set before bindPass or null is passed.
     */
    private var passType: Enum<PassType>? = null

    init {
        // Binding must come first, because textPassItem is read right after and stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, rootView)
        val tview = textPassItem
        // The label is revealed only when the row has an item key; a null key leaves the layout's
        // default visibility.
        if (singleItemRowType.item != null) {
            tview?.visibility = View.VISIBLE
        }
        initDependencies()

        rowTypeInflater = RowTypeInflater()
    }

    private fun initDependencies() {
        CustomerMobileApp.component.inject(this)
    }

    /**
     * Styles the value, label and image views from the row number and then delegates the content
     * to RowTypeInflater; the four views forced with !! must exist in the inflated layout.
     */
    override fun bindPass(pass: Pass, unavailable: Boolean) {
        applyTheme()

        val rowNumber = singleItemRowType.rowNumber
        // Rows 0 and -1 get 20sp value text with the label and image hidden, and only row 0 also
        // resets the typeface and uses black_overlay. Rows 1 to 3 get 14sp with the label and
        // image shown. Any other row number gets no styling here and keeps what the layout or an
        // earlier bind set.
        if (rowNumber == 0 || rowNumber == -1) {
            textPassValue?.setPadding(0, 0, 0, 8)
            textPassValue?.textSize = 20F
            textPassItem?.visibility = View.GONE
            textPassImage?.visibility = View.GONE
            if (rowNumber == 0) {
                textPassValue?.setTypeface(null, Typeface.NORMAL)
                textPassValue?.setTextColor(ContextCompat.getColor(textPassValue!!.context, R.color.black_overlay))
            }
        } else if (rowNumber == 1 || rowNumber == 2 || rowNumber == 3) {
            textPassValue?.textSize = 14F
            textPassItem?.visibility = View.VISIBLE
            textPassImage?.visibility = View.VISIBLE

            textPassValue?.setTypeface(null, Typeface.NORMAL)
            val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)
            // setMargins takes pixels, so these margins do not scale with screen density.
            params.setMargins(16, 8, 16, 8)
            textPassImage?.layoutParams = params
        }

        rowTypeInflater.decideAndInflate(
                singleItemRowType.item,
                textPassImage!!,
                textPassValue!!,
                textPassItem!!,
                licenseSpotTV!!,
                pass,
                singleItemRowType,
                confHelper,
                rootView,
                passType)
    }

    /**
     * Colors only the fare-medium text views, giving all four the data theme's primary text color,
     * which is read from confHelper on each call.
     */
    private fun applyTheme() {
        val headerColor = confHelper.headerThemePrimaryTextColor
        val dataColor = confHelper.dataThemePrimaryTextColor
        ColorUtils.setAlphaComponent(headerColor, 204)

        textPassNickname?.setTextColor(dataColor)
        metaPassItemHeaderLeft?.setTextColor(dataColor)
        metaPassItemValueLeft?.setTextColor(dataColor)
        metaPassItemSubValueLeft?.setTextColor(dataColor)
    }

    private fun hideFareMediumViews() {
        metaPassItemHeaderLeft?.visibility = View.GONE
        metaPassItemValueLeft?.visibility = View.GONE
        metaPassItemSubValueLeft?.visibility = View.GONE
    }

    /**
     * Only stores the value; it takes effect at the next bindPass.
     */
    fun setPassType(passType: Enum<PassType>?) {
        this.passType = passType
    }

    /**
     * Item keys not matched below leave the views untouched.
     */
    override fun bindFareMedium(fareMedium: FareMedium) {
        val contents = fareMedium.fareMediumContents
        applyTheme()
        when (singleItemRowType.item) {
            "products_available" -> {
                // Examples: with 3 fares the value shows fares[2].name and the sub value shows "2"
                // plus the more-products text; with 2 fares both names are shown; with 1 fare only
                // its name; with null contents or no fares, the no-products message.
                if (contents == null || contents.fares.isEmpty()) {
                    setValue(R.string.fare_medium_products_available, R.string.buy_tickets_no_available_products)
                } else if (contents.fares.size > 2) {
                    setValue(
                            R.string.fare_medium_products_available,
                            contents.fares[contents.fares.size - 1].name,
                            (contents.fares.size - 1).toString() + " " + metaPassItemLeft?.context?.getString(R.string.fare_medium_more_products))
                } else if (contents.fares.size == 2) {
                    setValue(R.string.fare_medium_products_available, contents.fares[0].name, contents.fares[1].name)
                } else {
                    setValue(R.string.fare_medium_products_available, contents.fares[0].name)
                }
            }

            "transfer_time" -> {
                // When online, null contents returns early and leaves whatever was shown, and an
                // empty time shows an empty value. When offline, the offline message resource is
                // shown instead of a time.
                if (metaPassItemHeaderLeft?.context?.isOnline()!!) {
                    if (contents == null)
                        return
                    val apiTime = contents.transferTime
                    if (!TextUtils.isEmpty(apiTime)) {
                        // The API string is turned into a Calendar and then formatted with the
                        // configured display format, prefixed by the transfer-time label text.
                        val parsedCalendar = ApiUtility.getCalendarFromS(apiTime)
                        val timeAsDate = parsedCalendar.time
                        setValue(
                                R.string.fare_medium_transfer_time,
                                metaPassItemValueLeft?.context?.getString(R.string.fare_medium_transfer_time_text) +
                                        " " + confHelper.timeDisplayFormat.format(timeAsDate))
                    } else {
                        setValue(R.string.fare_medium_transfer_time, "")
                    }

                } else {
                    setValue(R.string.fare_medium_transfer_time, R.string.fare_medium_transfer_time_offline_msg)
                }
            }

            "stored_value" -> if (contents != null && contents.storedValue != null) {
                var storedValueCurrency: String? = null
                val value = contents.storedValue
                if (value != null) {
                    // The stored value arrives as a string and is parsed to Int before confHelper
                    // turns it into the currency text; the 22f size set on this path is not reset
                    // by the other branches.
                    val valueAsInt = Integer.parseInt(value)
                    storedValueCurrency = confHelper.getConfigurationPurchaseOptionsCurrencySymbol(valueAsInt)
                }
                metaPassItemValueLeft?.textSize = 22f
                setValue(R.string.use_tickets_stored_value, storedValueCurrency)
            } else {
                setValue(R.string.use_tickets_stored_value, null)
            }

            "last_updated" -> {
                // A missing download time is passed as 0L. If formatting yields null, the views
                // are left as they were; otherwise commas become spaces.
                val lastUpdate = confHelper.getFormattedDateAndTime(fareMedium.lastDownloadTime ?: 0L)
                if (lastUpdate != null) {
                    setValue(R.string.fare_medium_last_update, lastUpdate.replace(",", " "))
                }

            }

            "IMAGE" -> {
                // Switches the row into barcode mode: the barcode area and spinner show while the
                // text views hide, and the spinner stays up until the QR pipeline succeeds or
                // fails.
                metaPassItemLeft?.visibility = View.VISIBLE
                barCodeLayout?.visibility = View.VISIBLE
                textPassNickname?.visibility = View.GONE
                hideFareMediumViews()
                image?.contentDescription = image?.context?.getString(R.string.fare_medium_img_content_desc_voonly)
                progressBar?.visibility = View.VISIBLE
                this.fareMedium = fareMedium
                setupQRCode(fareMedium)
            }

            "display_name" -> {

                // Shows only the nickname with 24px bottom padding, hiding both image areas and
                // the header and value views.
                textPassImage?.visibility = View.GONE
                barCodeLayout?.visibility = View.GONE
                hideFareMediumViews()
                metaPassItemLeft?.visibility = View.VISIBLE
                textPassNickname?.visibility = View.VISIBLE
                textPassNickname?.setPadding(0, 0, 0, 24)
                textPassNickname?.text = fareMedium.nickname
            }
        }
    }

    /**
     * Three-part variant with header, value and a visible sub value; like the other overloads, it
     * hides the nickname and shows the left meta block.
     */
    private fun setValue(@StringRes headerRes: Int, text: String?, subText: String?) {
        textPassNickname?.visibility = View.GONE
        metaPassItemLeft?.visibility = View.VISIBLE
        metaPassItemHeaderLeft?.setText(headerRes)
        metaPassItemValueLeft?.setLoadedText(text)
        metaPassItemSubValueLeft?.visibility = View.VISIBLE
        metaPassItemSubValueLeft?.setLoadedText(subText)
    }

    /**
     * The two-part variants hide the sub value, so switching from a three-part result removes it
     * from view.
     */
    private fun setValue(@StringRes headerRes: Int, text: String?) {
        textPassNickname?.visibility = View.GONE
        metaPassItemLeft?.visibility = View.VISIBLE
        metaPassItemHeaderLeft?.setText(headerRes)
        metaPassItemValueLeft?.setLoadedText(text)
        metaPassItemSubValueLeft?.visibility = View.GONE
    }

    /**
     * Takes the value as a string resource id instead of text.
     */
    private fun setValue(@StringRes headerRes: Int, @StringRes text: Int) {
        textPassNickname?.visibility = View.GONE
        metaPassItemLeft?.visibility = View.VISIBLE
        metaPassItemHeaderLeft?.setText(headerRes)
        metaPassItemValueLeft?.setLoadedText(text)
        metaPassItemSubValueLeft?.visibility = View.GONE
    }

    /**
     * The callable runs on the computation scheduler and its result comes back on the main thread,
     * where the views are touched.
     */
    private fun setupQRCode(fareMedium: FareMedium) {
        // The try covers only building and subscribing the chain; failures inside the callable
        // reach onError rather than this catch.
        try {

            val payloadEncryption = InitPayloadEncryption()

            // retry(3) resubscribes after a failure up to three more times, so the payload is
            // built at most four times; a null context or barcodePayload throws inside the
            // callable and goes through the same retries to onError.
            Observable.fromCallable {
                payloadEncryption.getEncryptedPayload(
                        image?.context!!,
                        fareMedium.barcodePayload!!,
                        confHelper.qrCodeRefreshRate)
            }.retry(3)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ByteArray> {
                        override fun onCompleted() {
                        }

                        // Once the retries are used up, the error is logged and the spinner hidden.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            progressBar?.visibility = View.GONE
                        }

                        override fun onNext(binary: ByteArray) {
                            progressBar?.visibility = View.GONE
                            // Memory and disk caching are both switched off, so each payload is
                            // rendered afresh instead of reusing an earlier QR image.
                            Glide.with(image?.context).load(QRCodeImage(binary, confHelper.barcodeValidation))
                                    .crossFade().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .listener(object : RequestListener<QRCodeImage, GlideDrawable> {
                                        override fun onException(e: Exception?, model: QRCodeImage?, target: Target<GlideDrawable>, isFirstResource: Boolean): Boolean {
                                            progressBar?.visibility = View.GONE
                                            // Returning false lets Glide run its default failure
                                            // handling for the target.
                                            return false
                                        }

                                        override fun onResourceReady(resource: GlideDrawable?, model: QRCodeImage?, target: Target<GlideDrawable>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                                            // The ready event is posted only after Glide has the
                                            // drawable; returning false then lets Glide set it
                                            // into image as usual.
                                            eventBus?.postEvent(UseTicketsEvents.InitQrCodeReady())
                                            progressBar?.visibility = View.GONE
                                            return false
                                        }

                                    })
                                    .into(image)
                        }
                    })
        } catch (exG: Exception) {
            exG.printStackTrace()
        }
    }

    companion object {

        /**
         * Declared in the companion object, so a single builder is shared by every holder
         * instance.
         */
        @JvmField
        var accessibilityText = StringBuilder()
    }
}
