package co.tallato.buy_tickets

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.shared.ActionUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Opens the store's screens as the app does, and waits for the stand-in server's answers. */
object Store {
    val conf get() = (RuntimeEnvironment.getApplication() as CustomerMobileApp).confHelper

    /** The screen of a navigation or settings menu entry. */
    fun fromMenu(screen: String): Activity = start(screen).get()

    /** The screen of a navigation or settings menu entry, with its controller. */
    fun start(screen: String): ActivityController<Activity> {
        val item = (conf.getNavigationMenuItems() + conf.getSupportedSettingsList().signedInMenuGroups.flatMap { it.menuItems })
                .first { it.action?.screen == screen }
        return controller(ActionUtil.getActivityIntent(Robolectric.buildActivity(Activity::class.java).get(), item, true)!!)
    }

    /** The activity an intent names, started. */
    fun open(intent: Intent): Activity = controller(intent).get()

    private fun controller(intent: Intent): ActivityController<Activity> {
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

    fun row(list: RecyclerView, position: Int): View {
        until { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The receipt that the newest order's row of Purchase History (from the menu) opens, once it shows; with that row. */
    fun newestReceipt(orders: Int): Pair<View, Activity> {
        val history = fromMenu("purchase_history")
        val list = history.findViewById<RecyclerView>(R.id.orderHistoryRecView)
        until { list.adapter!!.itemCount == orders + 1 }
        val row = row(list, 0).apply { performClick() }
        val receipt = open(shadowOf(history).nextStartedActivity)
        until { receipt.findViewById<RecyclerView>(R.id.orderReceiptRecycler).childCount > 0 }
        return row to receipt
    }

    /** The tickets an order's view lists, as "2x Name". */
    fun tickets(view: View): Set<String> = (view as ViewGroup).run {
        (0 until childCount).map { getChildAt(it).run { findViewById<TextView>(R.id.quantity).text.toString() + " " + findViewById<TextView>(R.id.tv_detail).text } }.toSet()
    }

    /** The barcode that the InComm store search (a retailer picked near zip 62701) shows for the order. */
    fun barcodeAtAStore(stores: Activity): String {
        stores.findViewById<EditText>(R.id.zipCodeEditTextLayout).setText("62701")
        stores.findViewById<Button>(R.id.searchRetailerButton).performClick()
        val list = stores.findViewById<RecyclerView>(R.id.retailersListRecyclerView)
        until { list.isShown && list.adapter!!.itemCount == 1 }
        row(list, 0).performClick()
        return open(shadowOf(stores).nextStartedActivity).findViewById<TextView>(R.id.barcodeNumberTextView).text.toString()
    }
}
