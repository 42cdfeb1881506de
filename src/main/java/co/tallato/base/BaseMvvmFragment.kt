/*
 * A base fragment that injects its dependencies, watches network connectivity from the time it
 * starts, and turns backend errors into dialogs. Subclasses supply onInject, which onCreate calls
 * before anything reads rxUtils or confHelper. They may also override the online, offline and
 * button-click hooks. handleError routes an error code to closing the session or to a device,
 * clock, connection or generic dialog, most of them built through showDialog or MaterialDialog
 * builders. The connectivity subscription is replaced on each onStart and released in onDestroy.
 */
package co.tallato.base

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import co.tallato.R
import co.tallato.domain.model.common.BMError
import co.tallato.helpers.ConfHelper
import co.tallato.helpers.RxUtils
import co.tallato.sdk.TallatoSDK
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork
import javax.inject.Inject
import rx.Subscription

abstract class BaseMvvmFragment : Fragment() {

    @Inject
    lateinit var rxUtils: RxUtils
    @Inject
    lateinit var confHelper: ConfHelper
    /**
     * Holds the current connectivity subscription. It is null before the first onStart and
     * replaced on every later start.
     */
    private var subscription: Subscription? = null
    /**
     * Filled from popup_error in onCreate. It is the default title for showDefaultErrorDialog
     * unless setDefaultErrorTitle changes it.
     */
    private var defaultErrorTitle: String? = null
    /**
     * Stays false until the first CONNECTED event. Connectivity states other than the ones checked
     * below leave it unchanged. handleError reads it to pick the connection dialog.
     */
    private var online = false

    protected open fun setUpColors() {}
    abstract fun onInject()

    fun isOnline(): Boolean = online

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setUpColors, initNetworkScanning or any dialog touches the lateinit
        // fields, or Kotlin throws UninitializedPropertyAccessException.
        onInject()

        defaultErrorTitle = getString(R.string.popup_error)
    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times, so scanning restarts here and drops the previous
        // subscription first.
        initNetworkScanning()
        setUpColors()
        hideKeyboard()
    }

    private fun initNetworkScanning() {
        unSubscribe()

        // context!! throws if the fragment is detached. distinctUntilChanged stops a repeated
        // equal connectivity value from calling the hooks again.
        subscription = ReactiveNetwork.observeNetworkConnectivity(context!!.applicationContext)
                .compose(rxUtils.applySchedulers())
                .distinctUntilChanged()
                .subscribe { connectivity ->
                    val state = connectivity.state
                    // CONNECTING and DISCONNECTING match neither branch, so neither online nor the
                    // hooks change for them.
                    if (state == NetworkInfo.State.DISCONNECTED || state == NetworkInfo.State.UNKNOWN || state == NetworkInfo.State.SUSPENDED) {
                        online = false
                        onOffline()
                    } else if (state == NetworkInfo.State.CONNECTED) {
                        online = true
                        onOnline()
                    }
                }
    }

    private fun unSubscribe() {
        // The guard skips the first start, when nothing is subscribed yet, and subscriptions that
        // are already released.
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription?.unsubscribe()
        }
    }

    open fun onOnline() {

    }

    open fun onOffline() {

    }

    open fun closeSession() {
        // The SDK logout runs before the back press, so the session is cleared even if the
        // activity stays open.
        TallatoSDK.logout(context)
        activity?.onBackPressed()
    }

    private fun onSessionExpiredButtonClick() {

    }

    private fun showSessionExpiredError(errorMsg: String) {
        if (context == null) {
            return
        }

        // The dialog can't be cancelled, so only the OK button closes it. That button dismisses
        // it, runs the empty hook and finishes the host activity.
        val dialog = MaterialDialog.Builder(context!!)
                .title(R.string.popup_error)
                .content(errorMsg)
                .cancelable(false)
                .positiveText(R.string.ok)
        dialog
                .positiveColor(confHelper.getDataThemeAccentColor())
                .onPositive { dialog1: MaterialDialog, accent: DialogAction? ->
                    dialog1.dismiss()
                    onSessionExpiredButtonClick()
                    activity?.finish()
                }
                .show()
    }

    open fun onDeviceLostOrStolenButtonClick() {

    }

    open fun onDeviceTimeErrorButtonClick() {

    }

    private fun showDeviceLostOrStolen() {
        if (context == null) {
            return
        }

        // Logout happens before the dialog appears, so the session is cleared whether or not the
        // user taps OK.
        TallatoSDK.logout(context)

        MaterialDialog.Builder(context!!)
                .title(R.string.device_lost_stolen_title)
                .content(R.string.device_lost_stolen_body)
                .cancelable(false)
                .positiveText(R.string.ok)
                .onPositive { dialog: MaterialDialog, which: DialogAction? ->
                    onDeviceLostOrStolenButtonClick()
                    // The subclass hook runs before the dialog is dismissed.
                    dialog.dismiss()
                }
                .show()
    }

    open fun setDefaultErrorTitle(errorTitle: String) {
        defaultErrorTitle = errorTitle
    }

    /**
     * title and errorMsg are force-unwrapped, so both must be non-null. finishActivity acts only
     * when the positive button is pressed.
     */
    open fun showDefaultErrorDialog(title: String? = defaultErrorTitle,
                                    errorMsg: String?,
                                    finishActivity: Boolean = false) {
        if (context == null) {
            return
        }

        val dialog = MaterialDialog.Builder(context!!)
                .title(title!!)
                .content(errorMsg!!)
                .cancelable(false)
                .positiveText(R.string.ok)
        dialog
                .positiveColor(confHelper.getDataThemeAccentColor())
                .onPositive { dialog1: MaterialDialog, which: DialogAction? ->
                    dialog1.dismiss()
                    if (finishActivity) {
                        activity?.finish()
                    }
                }
                .show()
    }

    open fun showDeviceTimeErrorDialog() {
        // The hook runs only from the positive button, not when the dialog closes another way.
        MaterialDialog.Builder(context!!)
                .title(R.string.popup_error)
                .content(R.string.device_clock_off_message)
                .positiveText(R.string.ok)
                .positiveColor(confHelper.getDataThemeAccentColor())
                .onPositive { dialog: MaterialDialog, which: DialogAction? ->
                    onDeviceTimeErrorButtonClick()
                    dialog.dismiss()
                }
                .show()
    }

    open fun showAppUpdateDialog() {
        // Logout happens before the update prompt, so either button leaves the user signed out.
        TallatoSDK.logout(context)

        val updateTitle = getString(R.string.popup_update_required_title)
        val updateMessage = getString(R.string.popup_update_required_message)
        val drawable = ContextCompat.getDrawable(activity!!, android.R.drawable.ic_dialog_alert)
        val updateButton = getString(R.string.update)
        val exitButton = getString(R.string.exit)

        // The positive button opens the store page for this package name. The negative button
        // finishes the activity. finishActivity keeps its false default, so the positive button
        // leaves the activity open.
        showDialog(
            title = updateTitle,
            content = updateMessage,
            positiveText = updateButton,
            negativeText = exitButton,
            iconDrawable = drawable,
            positiveAction = {
                // Open the app's page in the store
                val intent = Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=" + context!!.packageName))
                activity!!.startActivity(intent)
            },
            negativeAction = {
                activity?.finish()
            }
        )
    }

    open fun showDialog(
            title: String,
            content: String,
            positiveText: String,
            negativeText: String = "",
            iconDrawable: Drawable? = null,
            finishActivity: Boolean = false,
            positiveAction: () -> Unit = {
            },
            negativeAction: () -> Unit = {
            },
            cancelable: Boolean = true
    ) {

        // No dialog is shown while the fragment has no activity.
        activity?.let {activity ->
            val dialog = MaterialDialog.Builder(activity)
                    .title(title)
                    .content(content)
                    .positiveText(positiveText)
                    .cancelable(cancelable)
            dialog
                    .positiveColor(confHelper.getDataThemeAccentColor())
                    .onPositive { dialog1: MaterialDialog, _: DialogAction? ->
                        dialog1.dismiss()
                        // The positive action runs after the dismiss, then the activity finishes
                        // only if finishActivity is set.
                        positiveAction()
                        if (finishActivity) {
                            // this.activity reads the fragment's activity at click time rather
                            // than the captured lambda parameter, so it is null if the fragment
                            // has detached since.
                            this.activity?.finish()
                        }
                    }
            if (iconDrawable != null) {
                dialog.icon(iconDrawable)
            }
            // An empty negativeText means no negative button at all. connectionErrorDialog passes
            // an empty string unless its negative action is enabled.
            if (negativeText.isNotEmpty()) {
                dialog.negativeText(negativeText)
                // Here the negative action runs before the dismiss, the opposite order from the
                // positive button.
                dialog.onNegative { dialog1: MaterialDialog, _: DialogAction? ->
                    negativeAction()
                    dialog1.dismiss()
                }
            }
            dialog.show()
        }

    }

    open fun handleError(bmError: BMError) {
        // Examples: code 107 while online shows the connection dialog. Code 500 while online with
        // an empty message shows something_went_wrong.
        when (bmError.code) {
            401 -> closeSession()
            50011 -> showDeviceLostOrStolen()
            50020 -> showSessionExpiredError(bmError.message.orEmpty())
            122 -> showDeviceTimeErrorDialog()
            else -> if (!online || bmError.code == 107) {
                connectionErrorDialog()
            } else {
                // A null or empty message falls back to the generic string.
                if (bmError.message != null && bmError.message!!.length > 0) {
                    showDefaultErrorDialog(errorMsg = bmError.message)
                } else {
                    showDefaultErrorDialog(errorMsg = getString(R.string.something_went_wrong))
                }
            }
        }
    }

    open fun connectionErrorDialog(@StringRes positiveTextId: Int = R.string.popup_dismiss,
                                   enableNegativeAction: Boolean = false,
                                   @StringRes negativeTextId: Int = R.string.popup_cancel,
                                   finishOnDismiss: Boolean = false,
                                   positiveAction: () -> Unit = {
                                   },
                                   negativeAction: () -> Unit = {
                                   }
    ) {

        val title = getString(R.string.change_password_popup_conErrorTitle)
        val body = getString(R.string.change_password_Popup_con_error_body)
        val positiveText = getString(positiveTextId)
        // An empty string tells showDialog to add no negative button.
        val negativeText = if (enableNegativeAction) getString(negativeTextId) else ""
        // finishOnDismiss becomes finishActivity, so it applies only to the positive button.
        showDialog(title, body, positiveText, negativeText,
                null, finishOnDismiss, positiveAction, negativeAction)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideKeyboard()
    }

    fun hideKeyboard() {
        // activity!! throws if the fragment is detached. onStart and onDestroyView both call this.
        val inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Without a view there is no window token to hide the keyboard from.
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The subscription lives until here, not until onStop, so the hooks can still fire while
        // the fragment is stopped.
        unSubscribe()
    }
}
