/*
 * Checks how the base fragment's error handling reacts to each error code. A small subclass
 * records which reaction is called in place of showing it. Two codes still open real dialogs,
 * whose content is read back. Reflection marks the fragment online; without that, an error becomes
 * a connection error.
 */
package co.tallato.base

import androidx.fragment.app.FragmentActivity
import co.tallato.AssetParser
import co.tallato.R
import co.tallato.domain.model.common.BMError
import co.tallato.helpers.ConfHelper
import co.tallato.helpers.RxUtils
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BaseMvvmFragmentTest {

    /**
     * Supplies only what the injection step needs and replaces each reaction with a named entry in
     * calls.
     */
    class Screen : BaseMvvmFragment() {
        val calls = mutableListOf<String>()
        override fun onInject() {
            rxUtils = RxUtils()
            confHelper = ConfHelper(requireContext(), AssetParser(requireContext()), null)
        }
        override fun closeSession() { calls += "closeSession" }
        override fun showDeviceTimeErrorDialog() { calls += "deviceTime" }
        override fun connectionErrorDialog(positiveTextId: Int, enableNegativeAction: Boolean, negativeTextId: Int,
                                           finishOnDismiss: Boolean, positiveAction: () -> Unit, negativeAction: () -> Unit) {
            calls += "connection"
        }
        override fun showDefaultErrorDialog(title: String?, errorMsg: String?, finishActivity: Boolean) { calls += "default:$errorMsg" }
        /**
         * Sets the base class's private online field to true through reflection;
         * offlineErrorsAreConnectionErrors runs without this call.
         */
        fun setOnline() = BaseMvvmFragment::class.java.getDeclaredField("online").run { isAccessible = true; set(this@Screen, true) }
    }

    private lateinit var screen: Screen

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        screen = Screen()
        activity.supportFragmentManager.beginTransaction().add(screen, "screen").commitNow()
    }

    private fun dialogContent() = (ShadowDialog.getLatestDialog() as MaterialDialog).contentView?.text.toString()

    @Test
    fun eachCodeHasItsReaction() {
        screen.setOnline()
        screen.handleError(BMError(401))
        screen.handleError(BMError(122))
        screen.handleError(BMError(107, "io"))
        screen.handleError(BMError(500, "Server down"))
        // An empty message falls back to the generic text, as the last expected entry shows.
        screen.handleError(BMError(500, ""))
        assertEquals(listOf("closeSession", "deviceTime", "connection", "default:Server down",
            "default:" + screen.getString(R.string.something_went_wrong)), screen.calls)

        // These two codes reach none of the recorded reactions. Each opens a dialog whose content
        // is compared: the error's own message for the first, a fixed string for the second.
        screen.handleError(BMError(50020, "Session expired"))
        assertEquals("Session expired", dialogContent())
        screen.handleError(BMError(50011))
        assertEquals(screen.getString(R.string.device_lost_stolen_body), dialogContent())
    }

    @Test
    fun offlineErrorsAreConnectionErrors() {
        screen.handleError(BMError(500, "Server down"))
        assertEquals(listOf("connection"), screen.calls)
    }
}
