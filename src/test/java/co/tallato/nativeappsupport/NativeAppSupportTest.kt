/*
 * Fills in the app support form and sends it. The test waits for the form's three fields, the
 * first prefilled with the signed-in user's email, types a subject and a message, and taps Send.
 * Success is the support success view becoming shown.
 */
package co.tallato.nativeappsupport

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import co.tallato.R
import co.tallato.SignedIn
import co.tallato.buy_tickets.Store
import co.tallato.menu.MenuTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAppSupportTest {

    @Test
    fun theFormSendsAnEmailToSupport() {
        SignedIn.user("profile5@example.com", "Profile-2026")
        val screen = Robolectric.buildActivity(NativeAppSupportActivity::class.java).setup().get()
        val form = screen.findViewById<View>(R.id.appSupportList)
        // The form builds its fields after loading, so the wait also needs the email field filled
        // before reading it.
        Store.until { fields(form).size == 3 && fields(form)[0].text.isNotEmpty() }
        assertEquals("profile5@example.com", fields(form)[0].text.toString())
        fields(form)[1].setText("Card not read")
        fields(form)[2].setText("The reader on bus 12 does not read my card.")

        // The shared rowWith from MenuTest finds the clickable view holding "Send", whatever its
        // type.
        MenuTest.rowWith(form, "Send")!!.performClick()
        Store.until { screen.findViewById<View>(R.id.appSupportSuccess).isShown }
    }

    /**
     * Collects the EditTexts depth first, so the indexes follow the form's order on screen.
     */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
