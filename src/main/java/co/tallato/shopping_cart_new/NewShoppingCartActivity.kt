/*
 * Shows the shopping cart screen in a toolbar activity whose layout comes from getLayoutRes, and
 * sets the screen title on creation. When the launching intent carries "fromHacon" set to true,
 * Back does not finish the screen. It instead starts HaconActivity, which is looked up by
 * reflection, with a parcelable drawer menu from MenuProvider.getInstance attached, as the root of
 * a fresh task. If any reflective step fails, the stack trace is printed, nothing is started and
 * the cart stays open.
 */
package co.tallato.shopping_cart_new

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.ToolbarActivity
import co.tallato.helpers.AppConstants
import co.tallato.helpers.ConfHelper
import co.tallato.widgets.dynamicmenu.MenuClickManager
import co.tallato.widgets.util.Util

class NewShoppingCartActivity : ToolbarActivity() {

    /**
     * Read once in onCreate; false when the extra is absent, so Back then behaves normally.
     */
    private var isFromHacon = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.screen_title_shopping_cart))
        isFromHacon = intent.getBooleanExtra("fromHacon", false)
    }

    override fun onBackPressed() {
        if(isFromHacon) {
            startHaconTripPlannerScreen()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_new_shopping_cart
    }

    private fun startHaconActivity(intent: Intent) {
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so both
        // are set to launch the target as the root of a cleared task.
        intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivityForResult(intent, AppConstants.HAFAS_ACTIVITY_REQUEST_CODE)
    }

    private fun startHaconTripPlannerScreen() {
        val intent = Intent()
        try {
            // Hacon classes are looked up by reflection
            val haconClass = Class.forName("co.tallato.hacon.HaconActivity")
            intent.setClass(this, haconClass)

            val className = "co.tallato.hacon.MenuProvider"
            val menuProviderClass = Class.forName(className)
            // getInstance is looked up as a static method (invoked with a null receiver), so the
            // parameter types must match exactly; the first is the boxed Integer, so a signature
            // taking a primitive int would raise NoSuchMethodException, which the catch below
            // absorbs.
            val getMenuProviderMethod = menuProviderClass.getMethod("getInstance", Int::class.javaObjectType, ConfHelper::class.java, MenuClickManager::class.java, AnalyticsPlatformAdapter::class.java)
            // The first argument is a drawer width derived from the action bar height; this
            // activity is passed for the MenuClickManager parameter, and confHelper and
            // analyticsPlatformAdapter are inherited members.
            val menuProviderInstance = menuProviderClass.cast(
                getMenuProviderMethod.invoke(null, Util.navigationDrawerWidth(
                    Util.getActionBarHeight(this)), confHelper, this, analyticsPlatformAdapter)
            )

            // The cast throws ClassCastException if the provider is not Parcelable, which also
            // ends in the catch.
            intent.putExtra("de.hafas.app.menu.drawer", menuProviderInstance as Parcelable)
            intent.action = "de.hafas.android.ACTION_SHOW_CONNECTION"
            startHaconActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
