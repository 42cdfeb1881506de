/*
 * Lets the user type a voucher code and redeem it, then shows success, an invalid-code message or
 * a network alert. When the code view reports that every cell is filled, onComplete checks
 * connectivity and asks the view model to redeem the code. The fragment then reacts to three
 * LiveData streams: the result, the loading state and errors. The view model is created in
 * onCreate, and its observers are registered in onViewCreated, so onCreate must run first. Each
 * outcome also sends an accessibility announcement, and the success and invalid-code paths report
 * to analytics.
 */
package co.tallato.voucher_redeem

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.BMError
import co.tallato.use_tickets.UseTicketsActivity
import co.tallato.voucher_redeem.widgets.VoucherCodeView
import co.tallato.widgets.CheckMarkView
import co.tallato.widgets.ProgressViewLayout
import co.tallato.widgets.util.hide
import co.tallato.widgets.util.postDelay
import co.tallato.widgets.util.show

import javax.inject.Inject

class VoucherRedeemFragment : BaseMvvmFragment(),
    VoucherCodeView.VoucherCodeCompletionListener {

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    @Inject
    lateinit var preference: SharedPreferences

    private lateinit var voucherRedeemViewModel: VoucherRedeemViewModel

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The factory builds only VoucherRedeemViewModel and throws for any other class.
        // ViewModelProviders keeps the instance for this fragment, so the factory runs only when
        // no stored instance exists.
        voucherRedeemViewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass != VoucherRedeemViewModel::class.java) {
                    throw IllegalArgumentException("Unexpected argument: $modelClass")
                }
                @Suppress("UNCHECKED_CAST")
                return CustomerMobileApp.appComponent.voucherRedeemViewModel as T
            }
        }).get(VoucherRedeemViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_voucher_redeem, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same voucherCodeLength value sets both the prompt text and the number of input
        // cells, so the two always agree.
        requireView().findViewById<TextView>(R.id.message)!!.text = getString(R.string.voucher_redeem_enter_msg, confHelper.voucherCodeLength)
        requireView().findViewById<VoucherCodeView>(R.id.voucherCode)!!.updateItemCount(confHelper.voucherCodeLength)
        requireView().findViewById<VoucherCodeView>(R.id.voucherCode)!!.setCompletionListner(this)
        requireView().findViewById<Button>(R.id.viewTicketsButton)!!.setOnClickListener( object : View.OnClickListener {
            override fun onClick(view: View) {
                startUseTicketsActivity()
            }
        })
        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and register again when it is recreated.
        initializeLiveDataObserver()
        // The content description copies the prompt that was just formatted, so a screen reader
        // reads the required code length when the field gets focus.
        requireView().findViewById<VoucherCodeView>(R.id.voucherCode)!!.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        requireView().findViewById<VoucherCodeView>(R.id.voucherCode)!!.contentDescription =
            requireView().findViewById<TextView>(R.id.message)!!.text
        requireView().findViewById<VoucherCodeView>(R.id.voucherCode)!!.sendAccessibilityEvent(
            AccessibilityEvent.TYPE_VIEW_FOCUSED)
        analyticsPlatformAdapter.voucherCodeScreenDisplayed()
    }

    private fun initializeLiveDataObserver() {
        observeResultLiveData()
        observeDisplayLoadingLiveData()
        observeErrorLiveData()
    }

    private fun observeResultLiveData() {
        this.voucherRedeemViewModel.voucherRedeemResult.observe(viewLifecycleOwner, object : Observer<Boolean> {
            // A null value is ignored, and a false result is handled the same way as an invalid
            // code.
            override fun onChanged(status: Boolean?) {
                status?.let {
                    if (status)  {
                        requireView().findViewById<RelativeLayout>(R.id.pinLayout)!!.visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.successLayout)!!.visibility = View.VISIBLE
                        requireView().findViewById<CheckMarkView>(R.id.checkmark)!!.isSelected = true
                        // The block announces the success title and the success message as one
                        // utterance, with a line break between them, and then moves accessibility
                        // focus to the success layout.
                        this@VoucherRedeemFragment.postDelay(200) {
                            requireView().findViewById<RelativeLayout>(R.id.successLayout)!!.announceForAccessibility(
                                requireView().findViewById<TextView>(R.id.voucherCodeSuccess)!!.text.toString()
                                        + " \n " + requireView().findViewById<TextView>(R.id.successMessage)!!.text)
                            requireView().findViewById<RelativeLayout>(R.id.successLayout)!!.sendAccessibilityEvent(
                                AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        }
                        // The entered code is cleared after success, and analytics records
                        // "success" with an empty reason.
                        requireView().findViewById<VoucherCodeView>(R.id.voucherCode)!!.clear()
                        analyticsPlatformAdapter.voucherCodeApplied("success", "")
                    }  else {
                        showVoucherCodeInvalid()
                    }
                }
            }
        })
    }

    private fun observeDisplayLoadingLiveData() {
        this.voucherRedeemViewModel.displayLoading.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(status: Boolean?) {
                status?.let {
                    if (it) {
                        requireView().findViewById<ProgressViewLayout>(R.id.progressBar).show()
                    } else {
                        requireView().findViewById<ProgressViewLayout>(R.id.progressBar).hide()
                    }
                }
            }
        })
    }

    private fun observeErrorLiveData() {
        this.voucherRedeemViewModel.errorResult.observe(viewLifecycleOwner, object : Observer<BMError> {
            override fun onChanged(error: BMError?) {
                error?.let {
                    // Any error code other than the one below goes to the inherited handleError.
                    when (it.code) {
                        // Invalid voucher code
                        66704 -> showVoucherCodeInvalid()
                        else -> handleError(it)
                    }
                }
            }
        })
    }

    /**
     * This is called through the completion listener registered in onViewCreated. When the device
     * is offline, the alert is shown and no request is sent.
     */
    override fun onComplete() {
        if (isOnline()) {
            performRedeemVoucherRequest()
            requireView().findViewById<VoucherCodeView>(R.id.voucherCode)!!.announceForAccessibility(
                getString(R.string.submitting_voucher_code))
        } else {
            showNetworkUnavailableAlert()
        }
    }

    /**
     * Focus returns to the code view each time the fragment resumes, including when the user comes
     * back from another screen.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<VoucherCodeView>(R.id.voucherCode)!!.focus()
    }

    /**
     * Only a stored value of 1 turns off saving to the device. Any other value, including the
     * default 0 used when the key is absent, returns true.
     */
    private fun isSavePassToDevice(): Boolean {
       val location =  preference.getInt("default_ticket_storage_location", 0)
        return location != 1
    }

    private fun performRedeemVoucherRequest() {
        // Connectivity is checked again here because this method is also the retry action of the
        // network dialog. If the device is still offline on retry, the dialog simply appears
        // again.
        if (!isOnline()) {
            showNetworkUnavailableAlert()
            return
        }

        voucherRedeemViewModel.redeemVoucherCode(
            orderType = "tvm_voucher_order",
            voucherCode = requireView().findViewById<VoucherCodeView>(R.id.voucherCode)!!.getValue(),
            isSavePassToDevice = isSavePassToDevice()
        )
    }

    /**
     * Hides the prompt, shows and announces the failure text, and clears the cells so the user can
     * enter a new code. Analytics records "failure" with the invalid-code message as the reason.
     */
    internal fun showVoucherCodeInvalid() {
        requireView().findViewById<TextView>(R.id.message)!!.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.failureMessage)!!.visibility = View.VISIBLE
        requireView().findViewById<VoucherCodeView>(R.id.voucherCode)!!.announceForAccessibility(
            requireView().findViewById<TextView>(R.id.failureMessage)!!.text)
        requireView().findViewById<VoucherCodeView>(R.id.voucherCode)!!.clear()
        analyticsPlatformAdapter.voucherCodeApplied("failure", getString(R.string.voucher_redeem_invalid_code_msg))
    }

    private fun showNetworkUnavailableAlert() {
        // The retry action calls performRedeemVoucherRequest, which reads the current value of the
        // code view again.
        connectionErrorDialog(R.string.autoload_retry, false, R.string.ok, false, {
            performRedeemVoucherRequest()
        })
    }

    /**
     * addNextIntentWithParentStack places the parent activities declared for UseTicketsActivity
     * beneath it, so Back goes up that chain instead of returning to this screen. activity!!
     * throws if the fragment is detached.
     */
    private fun startUseTicketsActivity() {
        val builder = TaskStackBuilder.create(activity!!)
        builder.addNextIntentWithParentStack(Intent(context, UseTicketsActivity::class.java))
        builder.startActivities()
    }
}
