package co.tallato.autoload

import android.view.View
import android.widget.EditText
import co.tallato.R
import co.tallato.manage.CardScreens.action
import co.tallato.manage.CardScreens.manage
import co.tallato.manage.CardScreens.signIn
import co.tallato.manage.CardScreens.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class AutoloadTest {

    @Test
    fun anAutoloadIsSetOnTheCardAndRemoved() {
        signIn(9)
        val screen = action(manage(cards = 1), "Autoload")
        val remove = screen.findViewById<View>(R.id.buttonRemoveAutoload)
        waitUntil("the form", screen) { remove.visibility == View.GONE && screen.findViewById<View>(R.id.buttonSaveAutoload).isShown }
        screen.findViewById<EditText>(R.id.editTextAutoloadValue).setText("2000")
        screen.findViewById<EditText>(R.id.editTextThresholdValue).setText("500")
        screen.findViewById<View>(R.id.buttonSaveAutoload).performClick()
        waitUntil("the saved autoload", screen) { remove.isShown }
        remove.performClick()
        waitUntil("the removal", screen) { remove.visibility == View.GONE && screen.findViewById<EditText>(R.id.editTextThresholdValue).text.isEmpty() }
    }
}
