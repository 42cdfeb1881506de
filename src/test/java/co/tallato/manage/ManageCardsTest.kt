package co.tallato.manage

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import co.tallato.R
import co.tallato.manage.CardScreens.action
import co.tallato.manage.CardScreens.manage
import co.tallato.manage.CardScreens.open
import co.tallato.manage.CardScreens.signIn
import co.tallato.manage.CardScreens.texts
import co.tallato.manage.CardScreens.waitUntil
import co.tallato.manage.createOrLinkVirtualCard.createVirtualCard.CreateVirtualCardFragment
import co.tallato.manage.createOrLinkVirtualCard.linkExistingCard.LinkExistingCardFragment
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ManageCardsTest {

    @Test
    fun theCardsAreListedWithTheirBalanceAndTheActionsOpenTheirScreens() {
        signIn(1)
        val manage = manage(cards = 2)
        assertTrue(texts(manage).containsAll(listOf("Commute", "$12.50")))

        val passes = action(manage, "Available Passes")
        waitUntil("the card's passes", passes) { "Monthly Pass" in texts(passes) }
    }

    @Test
    fun aBlockedCardShowsItsStateAndCanBeUnblocked() {
        signIn(2)
        val status = R.id.textViewCardStatus
        for ((button, blocked) in listOf("Block Card" to true, "Unblock Card" to false)) {
            val manage = manage(cards = 1)
            val screen = action(manage, "Block or Unblock Card")
            val positive = screen.findViewById<Button>(R.id.positiveActionButton)
            assertEquals(button, positive.text.toString())
            positive.performClick()
            waitUntil("the state change", screen) { shadowOf(screen).resultCode == Activity.RESULT_OK }
            assertEquals(blocked, manage(cards = 1).findViewById<View>(status).visibility == View.VISIBLE)
        }
    }

    @Test
    fun aRemovedCardLeavesTheList() {
        signIn(3)
        val screen = action(manage(cards = 1), "Remove Card")
        screen.findViewById<Button>(R.id.positiveActionButton).performClick()
        waitUntil("the removal", screen) { shadowOf(screen).resultCode == Activity.RESULT_OK }
        manage(cards = 0)
    }

    @Test
    fun aVirtualCardIsCreatedInTheChosenCategory() {
        signIn(4)
        val manage = manage(cards = 1)
        manage.findViewById<View>(R.id.fab).performClick()
        val screen = open(manage) as FragmentActivity
        val form = screen.supportFragmentManager.fragments.filterIsInstance<CreateVirtualCardFragment>().single().requireView()
        val categories = form.findViewById<Spinner>(R.id.spinnerCategory)
        waitUntil("the fare categories", screen) { categories.adapter?.count == 2 }
        categories.setSelection(1)
        form.findViewById<EditText>(R.id.editTextCardNickname).setText("Senior pass")
        form.findViewById<Button>(R.id.buttonCreateVirtualCard).performClick()
        waitUntil("the new card", screen) { form.findViewById<View>(R.id.linearLayoutOrderSuccessful).visibility == View.VISIBLE }
        manage(cards = 2)
    }

    @Test
    fun aCardIsLinkedOnlyWithItsSecurityCode() {
        signIn(5)
        val manage = manage(cards = 1)
        manage.findViewById<View>(R.id.fab).performClick()
        val screen = open(manage) as FragmentActivity
        val form = screen.supportFragmentManager.fragments.filterIsInstance<LinkExistingCardFragment>().single().requireView()
        form.findViewById<EditText>(R.id.editTextCardNumber).setText("5555000011112222")
        form.findViewById<EditText>(R.id.editTextCardNickname).setText("Spare")
        for (code in listOf("999", "123")) {
            form.findViewById<EditText>(R.id.editTextSecurityCode).setText(code)
            form.findViewById<Button>(R.id.buttonLinkExistingCard).performClick()
            if (code == "999") waitUntil("the refusal", screen) {
                (ShadowDialog.getLatestDialog() as? MaterialDialog)?.contentView?.text?.contains("security code") == true
            }
        }
        waitUntil("the linked card", screen) { form.findViewById<View>(R.id.linearLayoutOrderSuccessful).visibility == View.VISIBLE }
        manage(cards = 2)
    }

    @Test
    fun theCardIsValidatedForTheRidersInstitution() {
        signIn(8)
        val manage = manage(cards = 1)
        var row: View = CardScreens.find(manage.window.decorView, "U-Pass Validation")!!
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        val title = manage.getString(R.string.upass_validation_success_title)
        waitUntil("the validation", manage) { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.titleView?.text == title }
    }
}
