/*
 * Covers the manage cards screen and the screens its card actions open, using the CardScreens
 * helpers. Each test signs in a numbered user whose cards set up the case: a balance to show, a
 * blocked state, a zero balance or one card only. Actions are tapped by their menu titles, and
 * started screens are opened from the recorded intents. Results the app would deliver between
 * activities are handed back by hand with receiveResult. Most checks poll with waitUntil, because
 * the data loads asynchronously on the main looper.
 */
package co.tallato.manage

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.manage.CardScreens.action
import co.tallato.manage.CardScreens.dialogShows
import co.tallato.manage.CardScreens.manage
import co.tallato.manage.CardScreens.open
import co.tallato.manage.CardScreens.signIn
import co.tallato.manage.CardScreens.tap
import co.tallato.manage.CardScreens.texts
import co.tallato.manage.CardScreens.waitUntil
import co.tallato.manage.createOrLinkVirtualCard.createVirtualCard.CreateVirtualCardFragment
import co.tallato.manage.createOrLinkVirtualCard.linkExistingCard.LinkExistingCardFragment
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ManageCardsTest {

    @Test
    fun theCardsAreListedWithTheirBalanceAndTheActionsOpenTheirScreens() {
        signIn(1)
        // The analytics events are cleared before the screen opens, so single() sees only this
        // screen's display event and fails if it was logged twice.
        val events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.apply { clear() }
        val manage = manage(cards = 2)
        assertTrue(texts(manage).containsAll(listOf("Commute", "$12.50")))
        assertEquals("success", events.single { it.name == "manage_screen_displayed" }.parameters.getString("status"))

        // The row bound again to a card whose contents did not load no longer shows the balance.
        val row = manage.findViewById<RecyclerView>(R.id.recyclerViewCards).findViewHolderForAdapterPosition(0) as ManageCardsAdapter.ManageCardsViewHolder
        // A FareMedium with null contents and state 1 stands for a card whose contents did not
        // load. Rebinding the same holder checks that a reused row drops the earlier card's
        // balance.
        row.bind(FareMedium("spare", null, "Spare", "Adult", 1, "1000000009", activeFareMedium = true, state = 1),
                (RuntimeEnvironment.getApplication() as CustomerMobileApp).confHelper)
        waitUntil("the balance to go", manage) { "$12.50" !in texts(row.itemView) }

        val passes = action(manage, "Available Passes")
        waitUntil("the card's passes", passes) { "Monthly Pass" in texts(passes) }
    }

    @Test
    fun theCardsAutoRenewalsAreListedAndOneIsRemoved() {
        signIn(1)
        val renewals = action(manage(cards = 2), "Pass Auto Renewals")
        val list = renewals.findViewById<RecyclerView>(R.id.subscriptionsRecyclerView)
        // The loading title is read after the renewals arrive, since the text stays in the view
        // once it is hidden.
        waitUntil("the renewals", renewals) { list.childCount == 2 }
        // What the screen showed while loading.
        assertEquals("Getting Pass Auto Renewals...", renewals.findViewById<TextView>(R.id.title_loading).text.toString())

        list.getChildAt(0).findViewById<Button>(R.id.negativeActionButton).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        waitUntil("the removal", renewals) { list.childCount == 1 }
        assertEquals("Week Pass", list.getChildAt(0).findViewById<TextView>(R.id.nameTextView).text.toString())
    }

    @Test
    fun aBlockedCardShowsItsStateAndCanBeUnblocked() {
        signIn(2)
        val manage = manage(cards = 1)
        tap(manage, "Transfer Balance")
        // With a single card there is nothing to transfer to, so the one-card error shows before
        // the blocked state is even tried.
        assertTrue(dialogShows(manage.getString(R.string.transfer_balance_one_faremedium_error)))
        // The first pass blocks the card: the button reads "Block Card" and the status then
        // becomes visible. The second pass unblocks it and the status is gone again.
        for ((button, status) in listOf("Block Card" to View.VISIBLE, "Unblock Card" to View.GONE)) {
            val screen = action(manage, "Block or Unblock Card")
            val positive = screen.findViewById<Button>(R.id.positiveActionButton)
            assertEquals(button, positive.text.toString())
            positive.performClick()
            waitUntil("the state change", screen) { shadowOf(screen).resultCode == Activity.RESULT_OK }
            // Screens built with Robolectric do not pass results back, so the result is handed to
            // the manage screen to make it reload its list.
            shadowOf(manage).receiveResult(screen.intent, Activity.RESULT_OK, null)
            waitUntil("the list to reload", manage) { manage.findViewById<View>(R.id.textViewCardStatus)?.visibility == status }
            // A blocked card's transfers are refused.
            tap(manage, "Transfer Balance")
            // The transfer dialog is the blocked-card one only while the card is blocked.
            assertEquals(status == View.VISIBLE, dialogShows(manage.getString(R.string.fare_medium_your_card_is_blocked_title)))
        }
    }

    @Test
    fun aCardWithoutBalanceHasNothingToTransfer() {
        signIn(10)
        val manage = manage(cards = 2)
        // User 10 has two cards, so the one-card error cannot show first, and the zero-balance
        // message is expected instead.
        tap(manage, "Transfer Balance")
        assertTrue(dialogShows(manage.getString(R.string.transfer_balance_fare_medium_zero_balance_message)))
    }

    @Test
    fun aRemovedCardLeavesTheList() {
        signIn(3)
        val screen = action(manage(cards = 1), "Remove Card")
        screen.findViewById<Button>(R.id.positiveActionButton).performClick()
        waitUntil("the removal", screen) { shadowOf(screen).resultCode == Activity.RESULT_OK }
        // manage(cards = 0) waits for an empty list and the no-cards title, proving the card left.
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
        // The spinner fills only after the categories load. Index 1 picks the second of the two.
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
        // The wrong code 999 must bring up a dialog about the security code before 123 is tried.
        // Only the last attempt is expected to succeed.
        for (code in listOf("999", "123")) {
            form.findViewById<EditText>(R.id.editTextSecurityCode).setText(code)
            form.findViewById<Button>(R.id.buttonLinkExistingCard).performClick()
            if (code == "999") waitUntil("the refusal", screen) {
                dialogShows("security code")
            }
        }
        waitUntil("the linked card", screen) { form.findViewById<View>(R.id.linearLayoutOrderSuccessful).visibility == View.VISIBLE }
        manage(cards = 2)
    }

    @Test
    fun theCardIsValidatedForTheRidersInstitution() {
        signIn(8)
        val manage = manage(cards = 1)
        tap(manage, "U-Pass Validation")
        val title = manage.getString(R.string.upass_validation_success_title)
        // Validation runs from the manage screen itself, so its success shows as a dialog there
        // and not on a new screen.
        waitUntil("the validation", manage) { dialogShows(title) }
    }
}
