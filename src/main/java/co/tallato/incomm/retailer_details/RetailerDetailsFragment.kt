/*
 * Shows an Incomm store with a Code 128 barcode built from the barcode detail's account number,
 * then offers one follow-up button. newInstance packs the store, barcode detail, amount and two
 * flags under the same keys the activity reads from its intent, and onViewCreated unpacks them to
 * fill the views. The two flags choose the message and which of the payment or ticket buttons is
 * shown. The payment button either finishes the activity with a result or opens
 * PaymentMethodsActivity. The enlarge and cancel controls switch the activity between landscape
 * and portrait, and the screen is held at full brightness between onResume and onPause.
 */
package co.tallato.incomm.retailer_details

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.TaskStackBuilder
import androidx.core.view.ViewCompat
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.incomm.Incomm
import co.tallato.domain.model.incomm.IncommBarcodeDetail
import co.tallato.payment_methods.PaymentMethodsActivity
import co.tallato.use_tickets.UseTicketsActivity
import co.tallato.widgets.util.Util
import co.tallato.widgets.util.show
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.oned.Code128Writer

class RetailerDetailsFragment : BaseMvvmFragment() {

    companion object {

        /**
         * Keys here must match the ones read in onViewCreated, or the fragment reads null objects,
         * amount 0 and false flags.
         */
        fun newInstance(incomm: Incomm?,
                        incommBarcodeDetail: IncommBarcodeDetail?,
                        amount: Int,
                        isIntentForWalletLoad: Boolean,
                        isIntentFromHistoryWalletLoad: Boolean): RetailerDetailsFragment {
            val fragment = RetailerDetailsFragment()
            val bundle = Bundle()
            bundle.apply {
                putParcelable("INCOMM_STORE", incomm)
                putInt("ORDER_INCOMM_AMOUNT", amount)
                putParcelable("INCOMM_BARCODE_DETAIL", incommBarcodeDetail)
                putBoolean("INCOMM_WALLET_LOAD", isIntentForWalletLoad)
                putBoolean("INCOMM_HISTORY_WALLET_LOAD", isIntentFromHistoryWalletLoad)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_retailer_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val store: Incomm? = arguments?.getParcelable("INCOMM_STORE")
        val incommBarcode: IncommBarcodeDetail? = arguments?.getParcelable("INCOMM_BARCODE_DETAIL")
        // These are nullable only because arguments may be null; with a bundle present, getInt and
        // getBoolean fall back to 0 and false, which is why the flags below are compared with ==
        // true.
        val orderAmount = arguments?.getInt("ORDER_INCOMM_AMOUNT")
        val isIntentForWalletLoad = arguments?.getBoolean("INCOMM_WALLET_LOAD")
        val isIntentFromHistoryWalletLoad = arguments?.getBoolean("INCOMM_HISTORY_WALLET_LOAD")

        generateBarcode(incommBarcode)

        // Either flag selects the wallet message and the payment button; otherwise the ticket
        // message and ticket button are used, so only one button receives show() here.
        if (isIntentForWalletLoad == true || isIntentFromHistoryWalletLoad == true) {
            requireView().findViewById<TextView>(R.id.retailerDetailTicketTextView).text = getString(R.string.incomm_message_after_wallet_transaction_complete)
            requireView().findViewById<Button>(R.id.goToPaymentButton).show()
        } else {
            requireView().findViewById<TextView>(R.id.retailerDetailTicketTextView).text = getString(R.string.incomm_message_after_ticket_transaction_complete)
            requireView().findViewById<Button>(R.id.goToTicketButton).show()
        }


        requireView().findViewById<TextView>(R.id.retailerDetailAddressTextView).text = store?.address?.formattedAddress
        requireView().findViewById<TextView>(R.id.retailerDetailsSubtitleTextView).text = String.format(getString(R.string.incomm_scan_barcode_at), store?.merchant?.name)
        requireView().findViewById<TextView>(R.id.paymentAmountTextView).apply {
            // Text stays null when arguments are absent; otherwise it is whatever confHelper
            // returns for the amount, which may be 0.
            text = orderAmount?.let {
                confHelper.getConfigurationPurchaseOptionsCurrencySymbol(it)
            }
        }

        // Enlarging only requests landscape; the cancel button below and the activity's back
        // handler both return to portrait.
        requireView().findViewById<TextView>(R.id.enlargeBarcodeTextView).setOnClickListener {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        requireView().findViewById<ImageView>(R.id.cancelFullScreenButton).setOnClickListener {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The action bar is hidden when the view is built in landscape and shown in portrait; the
        // cast requires the host to be RetailerDetailsActivity.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (activity as RetailerDetailsActivity).supportActionBar?.hide()
        } else {
            (activity as RetailerDetailsActivity).supportActionBar?.show()
        }

        requireView().findViewById<Button>(R.id.goToPaymentButton).setOnClickListener {
            // The wallet-load case wins when both flags are set: it hands result code 117 with an
            // empty intent to the starting activity and closes this one. The history case instead
            // starts PaymentMethodsActivity on top of its declared parent activities. With neither
            // flag the click does nothing.
            if (isIntentForWalletLoad == true) {
                activity?.setResult(117, Intent())
                activity?.finish()
            } else if (isIntentFromHistoryWalletLoad == true) {
                context?.let {
                    TaskStackBuilder.create(it).apply {
                        addNextIntentWithParentStack(Intent(it, PaymentMethodsActivity::class.java))
                        startActivities()
                    }
                }
            }
        }

        requireView().findViewById<Button>(R.id.goToTicketButton).setOnClickListener {
            // Opens UseTicketsActivity on its parent stack with INTENT_INCOMM_USE_TICKET set to
            // true; nothing happens if context is null because the fragment is detached.
            context?.let {
                TaskStackBuilder.create(it).apply {
                    val intent = Intent(it, UseTicketsActivity::class.java)
                    intent.putExtra("INTENT_INCOMM_USE_TICKET", true)
                    addNextIntentWithParentStack(intent)
                    startActivities()
                }
            }
        }
    }

    /**
     * Draws only once the image view has a real size, since the bitmap is sized from its width and
     * height. If it is laid out with no pending layout it draws now; otherwise a layout listener
     * draws after the next layout. Each set bit becomes a black pixel and each clear bit white, so
     * a 300 by 100 view costs 30,000 setPixel calls. On a WriterException or
     * IllegalArgumentException the trace is printed and the icon, number and barcode views are
     * left untouched.
     */
    private fun generateBarcode(incommBarcodeDetail: IncommBarcodeDetail?) {

        val barcodeImageView = requireView().findViewById<ImageView>(R.id.barcodeImageView)

        if (ViewCompat.isLaidOut(barcodeImageView) && !barcodeImageView.isLayoutRequested) {
            try {
                val width = barcodeImageView.width
                val height = barcodeImageView.height

                // draw the Code 128 barcode at the size of the image view
                val bm = Code128Writer().encode(incommBarcodeDetail?.accountNumber, BarcodeFormat.CODE_128, width, height)
                val bmpCode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                for (x in 0 until width) {
                    for (y in 0 until height) {
                        bmpCode.setPixel(x, y, if (bm.get(x, y)) Color.BLACK else Color.WHITE)
                    }
                }

                // The icon and number are set only after the bitmap is built, so they appear
                // together with it.
                Glide.with(requireContext())
                        .load(incommBarcodeDetail?.iconUrl)
                        .into(requireView().findViewById<ImageView>(R.id.barcodeIconImageView))
                requireView().findViewById<TextView>(R.id.barcodeNumberTextView).text = incommBarcodeDetail?.accountNumber
                requireView().findViewById<ImageView>(R.id.barcodeImageView).setImageBitmap(bmpCode)
            } catch (e: WriterException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        } else {
            barcodeImageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int,
                                            bottom: Int, leftWas: Int, topWas: Int, rightWas: Int,
                                            bottomWas: Int) {

                    // Removed before drawing so the listener runs once, even if the drawing
                    // throws.
                    view.removeOnLayoutChangeListener(this)
                    try {
                        val width = view.width
                        val height = view.height

                        // draw the Code 128 barcode at the size of the image view
                        val bm = Code128Writer().encode(incommBarcodeDetail?.accountNumber, BarcodeFormat.CODE_128, width, height)
                        val bmpCode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        for (x in 0 until width) {
                            for (y in 0 until height) {
                                bmpCode.setPixel(x, y, if (bm.get(x, y)) Color.BLACK else Color.WHITE)
                            }
                        }

                        Glide.with(requireContext())
                                .load(incommBarcodeDetail?.iconUrl)
                                .into(requireView().findViewById<ImageView>(R.id.barcodeIconImageView))
                        requireView().findViewById<TextView>(R.id.barcodeNumberTextView).text = incommBarcodeDetail?.accountNumber
                        requireView().findViewById<ImageView>(R.id.barcodeImageView).setImageBitmap(bmpCode)
                    } catch (e: WriterException) {
                        e.printStackTrace()
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
            })
        }

    }

    /**
     * Copies the window attributes, changes screenBrightness and assigns them back, since
     * assigning is what makes the window apply the change; skipped when the fragment is not
     * attached.
     */
    private fun setUpBrightness(brightness: Float) {
        if (isAdded && activity != null) {
            val layoutParams = activity?.window?.attributes
            layoutParams?.screenBrightness = brightness
            activity?.window?.attributes = layoutParams
        }
    }

    override fun onResume() {
        super.onResume()
        // 1f is the top of the window brightness range, so the screen stays at full brightness
        // while this fragment is resumed.
        setUpBrightness(1f)
    }

    override fun onPause() {
        super.onPause()
        // On pause the window takes whatever Util.getSystemBrightness returns for the activity,
        // undoing the override from onResume.
        setUpBrightness(Util.getSystemBrightness(activity))
    }

}
