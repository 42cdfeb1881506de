/*
 * Sets an autoload on the user's only card from the manage screen, checks that it survives
 * recreating the activity, then removes it. With no autoload the remove button is gone. It shows
 * once the save succeeds. It is gone again, with the threshold emptied, after the removal.
 */
package co.tallato.autoload

import android.view.View
import android.widget.EditText
import co.tallato.R
import co.tallato.manage.CardScreens.manage
import co.tallato.manage.CardScreens.signIn
import co.tallato.manage.CardScreens.tap
import co.tallato.manage.CardScreens.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class AutoloadTest {

    @Test
    fun anAutoloadIsSetOnTheCardAndRemoved() {
        signIn(9)
        val manage = manage(cards = 1)
        tap(manage, "Autoload")
        // The autoload activity is built from the intent that the manage screen started, so it
        // receives that intent's extras.
        val opened = Robolectric.buildActivity(AutoloadActivity::class.java, shadowOf(manage).nextStartedActivity).setup()
        var screen = opened.get()
        var remove = screen.findViewById<View>(R.id.buttonRemoveAutoload)
        waitUntil("the form", screen) { remove.visibility == View.GONE && screen.findViewById<View>(R.id.buttonSaveAutoload).isShown }
        screen.findViewById<EditText>(R.id.editTextAutoloadValue).setText("2000")
        screen.findViewById<EditText>(R.id.editTextThresholdValue).setText("500")
        screen.findViewById<View>(R.id.buttonSaveAutoload).performClick()
        waitUntil("the saved autoload", screen) { remove.isShown }

        // Turned, the screen still shows this card's autoload.
        screen = opened.recreate().get()
        // Recreation builds new views, so the remove button must be looked up again before waiting
        // on it.
        remove = screen.findViewById(R.id.buttonRemoveAutoload)
        waitUntil("the saved autoload again", screen) { remove.isShown }
        remove.performClick()
        waitUntil("the removal", screen) { remove.visibility == View.GONE && screen.findViewById<EditText>(R.id.editTextThresholdValue).text.isEmpty() }
    }
}
