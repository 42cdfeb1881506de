/*
 * Lets the user pick one of their virtual fare cards from a dropdown popup and transfer it, with
 * the loading, success and error states all shown in one EmptyStateLayout. onCreate gets the view
 * model, and onViewCreated wires the clicks and starts the card load that fills virtualCardList.
 * The popup opens only once that list holds cards. Picking a card stores its uuid, which the
 * transfer button needs before it calls the view model. canGoBack closes an open popup before
 * allowing back, and both result screens end the activity through sendResult.
 */
package co.tallato.transfer_virtual_card

import android.app.Activity
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.widgets.emptystateview.EmptyStateLayout
import co.tallato.widgets.util.postDelay
import javax.inject.Inject

class TransferVirtualCardFragment : BaseMvvmFragment() {
    /**
     * Replaced by a new PopupWindow each time the list opens, and read again when a card is picked
     * or back is pressed.
     */
    var popupWindow: PopupWindow? = null
    /**
     * Null until a card is picked from the popup; while it is null the transfer button shows a
     * toast instead of transferring.
     */
    var selectedVirtualCardUuid: String? = null
    private lateinit var viewModel: TransferVirtualCardViewModel
    /**
     * Set only when a load returns a non-empty list, so after an empty or failed load it stays
     * null and the popup never opens.
     */
    var virtualCardList: List<FareMedium>? = null
    /**
     * True from the moment the popup is shown until a pick or canGoBack dismisses it.
     */
    var showingPopup = false

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory builds only TransferVirtualCardViewModel, taken from the app component;
        // asking it for any other class throws IllegalArgumentException.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass == TransferVirtualCardViewModel::class.java) {
                    return CustomerMobileApp.appComponent.getTransferVirtualCardViewModel() as T
                } else {
                    throw IllegalArgumentException("Unexpected argument: $modelClass")
                }
            }
        }).get(TransferVirtualCardViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_transfer_virtual_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.selectCardTextView).setOnClickListener {
            showCardListDialog()
        }

        requireView().findViewById<ImageView>(R.id.selectCardImage).setOnClickListener {
            showCardListDialog()
        }

        // Content is shown first so the selector is visible; loadVirtualCards may then switch the
        // layout to loading, empty or error.
        requireView().findViewById<EmptyStateLayout>(R.id.resultStateLayout).showContent()
        requireView().findViewById<Button>(R.id.transferVirtualCardButton).setOnClickListener {
            // Because let returns Unit here and never null, the run block runs only when no card
            // has been picked.
            selectedVirtualCardUuid?.let {
                if (isOnline()) {
                    transferVirtualCard()
                } else {
                    connectionErrorDialog()
                }
            } ?: kotlin.run {
                Toast.makeText(
                    context,
                    getString(R.string.select_card_to_transfer),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }

        loadVirtualCards()
    }

    private fun transferVirtualCard() {
        // The !! holds because only the button handler calls this, and it checks
        // selectedVirtualCardUuid first.
        viewModel.transferVirtualCard(selectedVirtualCardUuid!!).observe(this, Observer {
            when {
                it is Result.Loading -> {
                    requireView().findViewById<EmptyStateLayout>(R.id.resultStateLayout)
                        .showLoading(
                            R.drawable.tickets_material,
                            getString(R.string.loading)
                        )
                }
                it is Result.Success -> {
                    // On success, analytics gets an empty string as the detail.
                    analyticsPlatformAdapter.transferVirtualCard("success", "")
                    requireView().findViewById<EmptyStateLayout>(R.id.resultStateLayout).showEmpty(
                        R.drawable.check_material, getString(R.string.success), getString(
                            R.string.msg_transfer_card_success
                        ), getString(R.string.fare_medium_card_action_done), View.OnClickListener {
                            // Done finishes the activity with RESULT_OK.
                            sendResult(Activity.RESULT_OK)
                        })
                }
                it is Result.Failure -> {
                    // Being offline when the failure arrives takes priority over the server's
                    // text. Otherwise the first bmError message is shown, or a generic message
                    // when bmError is empty.
                    val errorMessage = if (!isOnline()) {
                        getString(R.string.network_connectivity_error_message)
                    } else {
                        if (it.bmError.isNotEmpty()) it.bmError.first().message
                        else getString(R.string.something_went_wrong)
                    }
                    requireView().findViewById<EmptyStateLayout>(R.id.resultStateLayout).showError(
                        R.drawable.error_material,
                        getString(R.string.popup_error),
                        errorMessage,
                        getString(R.string.back_to_use_screen),
                        View.OnClickListener {
                            sendResult(Activity.RESULT_CANCELED)
                        })
                    // Analytics receives the same message the user sees as the failure reason.
                    analyticsPlatformAdapter.transferVirtualCard(
                        "failure",
                        errorMessage
                    )
                }
            }
        })
    }

    private fun showCardListDialog() {
        // The flag stops a second popup from stacking on an open one. It is cleared only when a
        // card is picked or back is pressed. Until the list has loaded with cards there is nothing
        // to pick.
        if (!showingPopup && !virtualCardList.isNullOrEmpty()) {
            val size = Point()
            // The screen size is read only to cap the popup height below.
            activity!!.windowManager!!.defaultDisplay.getSize(size)
            requireView().findViewById<TextView>(R.id.selectionLabel)
                .setTextColor(confHelper.accentThemeBacgroundColor)
            popupWindow = PopupWindow(requireContext())
            val popView = LayoutInflater.from(requireContext())
                .inflate(R.layout.virtual_card_selection_dialog, null, false)
            popView.findViewById<RecyclerView>(R.id.virtualCardSelectorView)
                .setLayoutManager(LinearLayoutManager(requireContext()))
            // Picks made in the list come back through onVirtualCardSelected.
            val adapter = FareMediumSelectionAdapter(virtualCardList!!, confHelper,
                2, this::onVirtualCardSelected)
            popView.findViewById<RecyclerView>(R.id.virtualCardSelectorView).adapter =
                adapter
            // The content and the popup both take the underline's current width, so the dropdown
            // lines up under the selection field.
            popView.minimumWidth = requireView().findViewById<View>(R.id.underLine).width
            popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            popupWindow!!.elevation = 28F
            popupWindow!!.width = requireView().findViewById<View>(R.id.underLine).width

            // With more than three cards the height is capped at two thirds of the screen; for
            // example, a 1920-pixel tall display gives 2 * 640 = 1280. With three or fewer cards
            // the popup keeps its default height.
            if (virtualCardList!!.size > 3) {
                popupWindow!!.height = (2 * (size.y / 3))
            }
            popupWindow!!.contentView = popView
            popupWindow!!.showAsDropDown(requireView().findViewById(R.id.selectionLabel))
            showingPopup = true
        }
    }

    /**
     * Stores the pick, enables the transfer button and shows the card's nickname and printed
     * number in the selector.
     */
    private fun onVirtualCardSelected(virtualCard: FareMedium) {
        selectedVirtualCardUuid = virtualCard.uuid
        requireView().findViewById<Button>(R.id.transferVirtualCardButton).isEnabled = true
        requireView().findViewById<TextView>(R.id.selectCardTextView).text =
            "${virtualCard.nickname} ${virtualCard.printedCardNumber}"
        requireView().findViewById<TextView>(R.id.cardNicknameTextView).text =
            virtualCard.nickname
        requireView().findViewById<TextView>(R.id.nicknameLabelTextView).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.selectCardTextView).setTextColor(confHelper.collectionThemePrimaryTextColor)
        requireView().findViewById<TextView>(R.id.cardNicknameTextView).setTextColor(confHelper.collectionThemePrimaryTextColor)
        requireView().findViewById<TextView>(R.id.selectionLabel)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_theme_label))
        // The popup closes and the flag clears only 200 ms after the pick, so a tap on the
        // selector in that window still opens nothing.
        postDelay(200) {
            popupWindow!!.dismiss()
            showingPopup = false
        }
    }

    private fun loadVirtualCards() {
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        viewModel.getVirtualCards().observe(viewLifecycleOwner, Observer {
            if (it is Result.Loading) {
                requireView().findViewById<EmptyStateLayout>(R.id.resultStateLayout).showLoading(
                    R.drawable.box_material,
                    getString(R.string.loading)
                )
            } else if (it is Result.Success) {
                requireView().findViewById<EmptyStateLayout>(R.id.resultStateLayout).showContent()
                // Null data leaves the content state showing with no list stored.
                it.data?.let { cardList ->
                    if (cardList.isNotEmpty()) {
                        virtualCardList = cardList
                    } else {
                        // An empty list shows the empty state and does not touch virtualCardList,
                        // so the popup still won't open.
                        requireView().findViewById<EmptyStateLayout>(R.id.resultStateLayout)
                            .showEmpty(R.drawable.error_material, "No Virtual cards available...")
                    }
                }
            } else if (it is Result.Failure) {
                // Uses the same message rule as a failed transfer: offline text first, then the
                // first bmError message, then the generic text.
                requireView().findViewById<EmptyStateLayout>(R.id.resultStateLayout).showError(
                    R.drawable.error_material,
                    getString(R.string.popup_error),
                    if (!isOnline()) {
                        getString(R.string.network_connectivity_error_message)
                    } else {
                        if (it.bmError.isNotEmpty()) it.bmError.first().message
                        else getString(R.string.something_went_wrong)
                    },
                    getString(R.string.back_to_use_screen),
                    View.OnClickListener { sendResult(Activity.RESULT_CANCELED) })
            }
        })
    }

    /**
     * Returns false after closing an open popup, so that back press is used up; returns true when
     * no popup is open.
     */
    fun canGoBack(): Boolean {
        return if (showingPopup) {
            popupWindow?.dismiss()
            showingPopup = false
            false
        } else {
            true
        }
    }

    companion object {

        fun newInstance(): TransferVirtualCardFragment {
            return TransferVirtualCardFragment()
        }
    }

    /**
     * activity is null-checked, so nothing happens if the fragment is no longer attached.
     */
    private fun sendResult(result: Int) {
        activity?.setResult(result)
        activity?.finish()
    }
}
