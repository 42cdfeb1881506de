/*
 * Abstract activity that injects its config helper, inflates the subclass layout and makes the
 * toolbar the action bar, with a configured up arrow and status bar colour. It gives do-nothing
 * defaults for the menu callbacks and announces non-empty titles to accessibility services. It
 * also handles the result of the screen launched with HAFAS_ACTIVITY_REQUEST_CODE, either closing
 * or opening BuyTicketsActivity with a product or fare id.
 */
package co.tallato.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.buy_tickets.BuyTicketsActivity
import co.tallato.helpers.AppConstants
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.model.menu.MenuItem
import co.tallato.widgets.dynamicmenu.MenuClickManager
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

abstract class ToolbarActivity : BaseActivity(), MenuClickManager {

    @LayoutRes
    protected abstract fun getLayoutRes(): Int

    @Inject
    lateinit var confHelper: ConfHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before the confHelper calls below, because reading an
        // uninitialised lateinit field throws.
        CustomerMobileApp.component.inject(this)

        // The layout must be set before the toolbar and coordinator lookups. The coordinator
        // layout may be missing thanks to the safe call.
        setContentView(getLayoutRes())

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setHomeAsUpIndicator(confHelper.getUpArrowDrawable())
        }
        findViewById<CoordinatorLayout>(R.id.coordinatorLayout)?.setStatusBarBackgroundColor(confHelper.getStatusBarColor())
    }

    protected open fun setToolbarTitle(title: String?) {
        if (supportActionBar != null) {
            // A null title clears the bar text instead of leaving the previous title in place.
            supportActionBar!!.title = title ?: ""
        }

        if (title != null && title.isNotEmpty()) {
            makeAnnouncementForTitle(title)
        }
    }

    open fun makeAnnouncementForTitle(title: String) {
        findViewById<Toolbar>(R.id.toolbar)!!.isFocusable = true
        findViewById<Toolbar>(R.id.toolbar)!!.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        findViewById<Toolbar>(R.id.toolbar)!!.announceForAccessibility(title)
    }

    override fun shouldUseTaskStack() = true

    override fun onLogInInitiated() {

    }

    override fun onLogOutInitiated() {

    }

    override fun onWebViewItemRequiresConnection() = false

    /**
     * Returning false means no menu item click is consumed unless a subclass overrides this.
     */
    override fun onMenuItemClicked(item: MenuItem?): Boolean = false

    override fun getAttachedActivity(): Activity? = this

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]")
        // Result for HAFAS_ACTIVITY_REQUEST_CODE: anything but RESULT_OK closes this screen; OK
        // forwards the chosen product or fare to BuyTicketsActivity and closes this screen.
        if (requestCode == AppConstants.HAFAS_ACTIVITY_REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                finish()
            } else {
                Timber.d("Hacon BuyTickets Callback")
                val intent = Intent(this, BuyTicketsActivity::class.java)


                // serviceLevel is matched by substring. For example, {"fare_id":"F1"} contains no
                // product_uuid, so it is parsed and fare_id F1 is forwarded. A value containing
                // neither key is forwarded whole as product_uuid.
                val serviceLevel = data?.extras?.getString("serviceLevel")
                if (serviceLevel != null && !serviceLevel.contains("buyPass")) {
                    if (serviceLevel.contains("product_uuid")) {
                        intent.putExtra("product_uuid", getValueFromJson("product_uuid", serviceLevel))
                    } else if (serviceLevel.contains("fare_id")) {
                        intent.putExtra("fare_id", getValueFromJson("fare_id", serviceLevel))
                    } else
                        intent.putExtra("product_uuid", serviceLevel)
                } else {
                    // When serviceLevel is missing or contains "buyPass", the direct extras are
                    // used and fare_id wins over product_uuid. If neither is present, the intent
                    // starts with no id.
                    if (data?.extras?.getString("fare_id") != null) {
                        intent.putExtra("fare_id", data?.extras?.getString("fare_id") as String)
                    } else if (data?.extras?.getString("product_uuid") != null) {
                        intent.putExtra("product_uuid", data?.extras?.getString("product_uuid") as String)
                    }
                }

                // The next screen slides in and this one finishes, so pressing back does not
                // return here.
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
                finish()
            }
        }
    }

    /**
     * Returns null for a null payload, for text that is not a JSON object, or for a missing key,
     * because JSONObject.getString throws JSONException in those cases. The exception is only
     * printed.
     */
    private fun getValueFromJson(key: String, payload: String?): String? {
        if (payload == null)
            return null

        var value: String? = null
        try {
            value = JSONObject(payload).getString(key)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return value
    }


}
