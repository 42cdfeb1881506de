package co.tallato.appnotification

import android.app.Activity
import android.os.Looper
import co.tallato.CustomerMobileApp
import co.tallato.shared.ActionUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Opens a screen as the app's menu (navigation or settings) does, and waits for answers. */
object FromMenu {
    fun open(screen: String): Activity = start(screen).get()

    fun start(screen: String): ActivityController<Activity> {
        val conf = (RuntimeEnvironment.getApplication() as CustomerMobileApp).confHelper
        val item = (conf.getNavigationMenuItems() + conf.getSupportedSettingsList().signedInMenuGroups.flatMap { it.menuItems })
                .first { it.action?.screen == screen }
        val intent = ActionUtil.getActivityIntent(Robolectric.buildActivity(Activity::class.java).get(), item, true)!!
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
