/*
 * Shows one tab's list of card actions and opens the screen for the chosen action. The current
 * card arrives through ManageCardsFragment.fareMediumPublishSubject from construction on. The card
 * count arrives through fareMediumCountSubject once the view exists. Both subscriptions share one
 * CompositeSubscription, which onDestroy releases. showScreen routes an action key to an activity,
 * sending some keys through restrictActionIfCardIsBlocked first. A balance transfer runs three
 * checks in turn: blocked card, card count, then zero balance, and each check shows its own dialog
 * and stops the chain.
 */
package co.tallato.manage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.autoload.AutoloadActivity
import co.tallato.base.BaseMvvmFragment
import co.tallato.card_history.CardHistoryActivity
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.helpers.AppConstants
import co.tallato.init_fare_capping.InitFareCappingActivity
import co.tallato.manage.block_unblock_card.BlockUnblockCardActivity
import co.tallato.manage.remove_physical_card.RemovePhysicalFareMediumActivityBlockUnblock
import co.tallato.manage.upass.UPassValidationUIComponent
import co.tallato.sdk.model.menu.MenuItem
import co.tallato.subscriptions.ListSubscriptionsActivity
import co.tallato.transfer_virtual_card.TransferVirtualCardActivity
import co.tallato.widgets.LinearDividerRecyclerView
import co.tallato.widgets.util.showMaterialDialog

import rx.subscriptions.CompositeSubscription

class ManageCardActionFragment : BaseMvvmFragment(), FareMediumCardDetailsAdapter.ItemClickCallback {

    lateinit private var menuItems: ArrayList<MenuItem>
    /**
     * Stays 0 until fareMediumCountSubject emits, so restrictIfSingleCard refuses transfers until
     * then.
     */
    private var fareMediumCount: Int = 0

    companion object {
        private const val BUNDLE_KEY_FARE_MEDIUM_OPTIONS = "fare_medium_menu_options"

        /**
         * The items are stored in the arguments bundle, which the framework restores when it
         * recreates the fragment, rather than in a constructor parameter.
         */
        fun newInstance(menuItems: ArrayList<MenuItem>): ManageCardActionFragment {
            val fragment = ManageCardActionFragment()
            val args = Bundle()
            args.putParcelableArrayList(BUNDLE_KEY_FARE_MEDIUM_OPTIONS, menuItems)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null until the first emission, and showScreen does nothing while it is null. It is internal
     * so that TransferBalanceCheck can read it.
     */
    internal var fareMedium: FareMedium? = null

    private var subscriptions = CompositeSubscription()

    /**
     * Subscribes as soon as the object is built, before onViewCreated, so a card emitted before
     * the view exists is still captured.
     */
    init {
        subscriptions.add(
            ManageCardsFragment.fareMediumPublishSubject?.subscribe { fareMedium ->
                this.fareMedium = fareMedium
            }
        )
    }

    override fun onInject() {
        CustomerMobileApp.appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_manage_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to an empty list when the arguments or the key are missing, so the list then
        // shows no rows.
        menuItems = arguments?.getParcelableArrayList<MenuItem>(BUNDLE_KEY_FARE_MEDIUM_OPTIONS) ?: arrayListOf()
        requireView().findViewById<LinearDividerRecyclerView>(R.id.recyclerView)
                .adapter = FareMediumCardDetailsAdapter(confHelper, this, menuItems)

        subscriptions.add(
            ManageCardsFragment.fareMediumCountSubject?.subscribe { fareMediumCount ->
                this.fareMediumCount = fareMediumCount
            }
        )
    }

    /**
     * Returns silently when there is no host activity, no card yet or no key, and an unknown key
     * matches no branch and does nothing. Autoloads, pass auto renewals, balance transfer and
     * UPass validation are refused for a blocked card, while the other keys open whatever the
     * card's state.
     */
    override fun showScreen(fareType: String?, title: String?) {
        if (activity == null || fareMedium == null || fareType == null) {
            return
        }
        when (fareType) {
            "autoloads" -> restrictActionIfCardIsBlocked {
                val intent = Intent(activity, AutoloadActivity::class.java)
                // Only the card's id is passed here, whereas most other branches pass the whole
                // FareMedium under "fare_media".
                intent.putExtra("fare_media_id", fareMedium!!.fareMediumId)
                intent.putExtra("title", title)
                activity?.startActivity(intent)
            }
            "pass_auto_renewals" -> restrictActionIfCardIsBlocked {
                val intent = Intent(activity, ListSubscriptionsActivity::class.java)
                intent.putExtra("fare_media_id", fareMedium!!.fareMediumId)
                intent.putExtra("title", title)
                activity?.startActivity(intent)
            }
            "card_history" -> {
                val intent = Intent(activity, CardHistoryActivity::class.java)
                intent.putExtra("fare_media", fareMedium)
                intent.putExtra("title", title)
                activity?.startActivity(intent)
            }
            "block_unblock_card" -> {
                val intent = Intent(activity, BlockUnblockCardActivity::class.java)
                intent.putExtra("fare_media", fareMedium)
                intent.putExtra("title", title)
                // Started from the host activity, so the result goes to the activity's
                // onActivityResult, not to this fragment's.
                activity?.startActivityForResult(intent, AppConstants.BLOCK_UNBLOCK_CARD_REQUEST_CODE)
            }
            "remove_physical_card" -> {
                val intent = Intent(activity, RemovePhysicalFareMediumActivityBlockUnblock::class.java)
                intent.putExtra("fare_media", fareMedium)
                intent.putExtra("title", title)
                activity?.startActivityForResult(intent, AppConstants.REMOVE_PHYSICAL_CARD_REQUEST_CODE)
            }
            "transfer_balance" -> {
                // TransferBalanceAction chains the card count check and the zero balance check
                // after this blocked check.
                restrictActionIfCardIsBlocked(TransferBalanceAction(this, title))
            }
            "upass_validation" -> {
                restrictActionIfCardIsBlocked {
                    // The card is read again here, and if it is null the component is not built.
                    fareMedium?.let { fareMedium ->
                        UPassValidationUIComponent(this, fareMedium)
                    }
                }
            }
            "available_passes" -> {
                val intent = Intent(activity, AvailablePassesActivity::class.java)
                intent.putExtra("fare_media", fareMedium)
                intent.putExtra("title", title)
                activity?.startActivity(intent)
            }
            "transfer_virtual_card" -> {
                // No card is passed, so this screen opens without extras.
                activity?.startActivityForResult(Intent(activity, TransferVirtualCardActivity::class.java), AppConstants.ADD_OR_LINK_CARD_REQUEST_CODE)
            }
            "fare_capping" -> {
                val intent = Intent(activity, InitFareCappingActivity::class.java)
                intent.putExtra("fare_media", fareMedium)
                intent.putExtra("title", title)
                activity?.startActivity(intent)
            }
        }
    }

    /**
     * Runs as the last balance-transfer check. The stored value is truncated to an integer before
     * the comparison, so 0.75 becomes 0 and is refused too, as is -0.5.
     */
    internal fun restrictIfZeroBalance(action: () -> Unit) {
        // A null card, contents or stored value compares as null, not 0, so the action still runs.
        // Only a stored value of 0 is refused.
        if (fareMedium?.fareMediumContents?.storedValue?.toDouble()?.toInt() == 0) {
            context.showMaterialDialog(
                R.string.transfer_balance_fare_medium_zero_balance_title,
                R.string.transfer_balance_fare_medium_zero_balance_message,
                R.string.ok
            )
            return
        } else
            action.invoke()
    }

    /**
     * A null card is not treated as blocked, so the action runs.
     */
    private fun restrictActionIfCardIsBlocked(action: () -> Unit) {
        // State 2 marks a blocked card
        if (fareMedium?.state == 2) {
            context.showMaterialDialog(
                R.string.fare_medium_your_card_is_blocked_title,
                R.string.fare_medium_your_card_is_blocked_body,
                R.string.ok
            )
            return
        } else
            action.invoke()
    }

    /**
     * A count of 0 or 1 shows the error dialog, including before any count has arrived, while 2 or
     * more runs the action.
     */
    internal fun restrictIfSingleCard(action: () -> Unit) {
        // Transferring balance needs at least two cards
        if (fareMediumCount < 2) {
            context.showMaterialDialog(R.string.popup_error, R.string.transfer_balance_one_faremedium_error, R.string.ok)
            return
        } else
            action.invoke()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases both subscriptions so the subjects stop writing into a destroyed fragment.
        subscriptions.unsubscribe()
    }
}
