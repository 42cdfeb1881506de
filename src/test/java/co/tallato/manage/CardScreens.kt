package co.tallato.manage

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.R
import co.tallato.SignedIn
import com.afollestad.materialdialogs.MaterialDialog
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The card screens as a rider reaches them: signed in, the manage screen, its card actions. */
object CardScreens {

    /** Signs the user in (SignedIn also drops the injector's component of an earlier test's app). */
    fun signIn(user: Int): String = SignedIn.user("cards$user@example.com", "Cards-2026")

    /** Runs the main looper (and its delayed posts) until the condition holds, for up to 10 s. */
    fun waitUntil(what: String, screen: Activity? = null, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "Timed out waiting for $what; shown: ${screen?.let { texts(it) }}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The manage screen once the user's cards are listed. */
    fun manage(cards: Int): ManageCardsActivity {
        val activity = Robolectric.buildActivity(ManageCardsActivity::class.java, Intent()).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewCards)
        val none = activity.getString(R.string.fare_medium_no_cards_title)
        waitUntil("$cards cards", activity) { list.adapter!!.itemCount == cards && (cards > 0 || none in texts(activity)) }
        return activity
    }

    /** Taps an entry of the card action menu. */
    fun tap(manage: Activity, title: String) {
        var row: View = checkNotNull(find(manage.window.decorView, title)) { "No \"$title\" in ${texts(manage)}" }
        while (!row.isClickable) row = row.parent as View
        row.performClick()
    }

    /** Taps an entry of the card action menu and opens the screen it starts. */
    fun action(manage: Activity, title: String): Activity {
        tap(manage, title)
        return open(manage)
    }

    /** Whether the latest dialog shows the text as its title or in its message. */
    fun dialogShows(text: String) = (ShadowDialog.getLatestDialog() as? MaterialDialog)?.let {
        it.titleView.text.toString() == text || it.contentView?.text.toString().contains(text)
    } == true

    fun open(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(screenClass, intent).setup().get()
    }

    /** Picks a card of the card picker a screen has open (its popupWindow). */
    fun pick(screen: Any, position: Int) {
        val popup = screen.javaClass.getDeclaredField("popupWindow").apply { isAccessible = true }.get(screen) as PopupWindow
        val list = popup.contentView.findViewById<RecyclerView>(R.id.virtualCardSelectorView)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        checkNotNull(list.findViewHolderForAdapterPosition(position)) { "No card $position among ${list.adapter?.itemCount}" }.itemView.performClick()
        waitUntil("the picker to close") { !popup.isShowing }
    }

    fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
