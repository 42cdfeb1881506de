/*
 * Lets a logged-in user pick a fare media category from a spinner, type a nickname and request a
 * virtual card through CreateVirtualCardViewModel. onViewCreated gets the view model and registers
 * every observer, and onResume then asks for the categories, or for the sign-in empty state when
 * logged out. The category the user picks is kept in fareCategoryId, which the create button and
 * the network-retry action both read. A create result swaps the form for a success panel and sets
 * RESULT_OK. Errors become either an inline error or an empty state, depending on connectivity,
 * and the retry repeats the request that failed.
 */
package co.tallato.manage.createOrLinkVirtualCard.createVirtualCard

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.Observer
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.sdk.TallatoSDK
import co.tallato.widgets.emptystateview.EmptyStateLayout
import co.tallato.widgets.util.getViewModel
import co.tallato.widgets.util.setCursorForEditTextInAccessibilityMode
import com.google.android.material.textfield.TextInputEditText

class CreateVirtualCardFragment : BaseMvvmFragment() {

    /**
     * This is assigned in onViewCreated, which runs before onResume, so the observers and
     * loadFareMediaCategories always find it set.
     */
    lateinit var viewModel: CreateVirtualCardViewModel

    /**
     * This stays null until the spinner reports a selection, and it is passed on unchanged, so a
     * create request sent before any category arrives carries null.
     */
    var fareCategoryId: String? = null

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_create_virtual_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = getViewModel(CustomerMobileApp.appComponent.createVirtualCardViewModel)

        // The success texts are filled in early, while the panel is still hidden, so they are
        // ready when showCreateVirtualCardSuccess reveals it.
        updateViewText()

        val context = view.context

        // Every observer is bound to viewLifecycleOwner, so updates stop when the view is
        // destroyed and start again with the next view.
        observeLiveData(context)

        requireView().findViewById<Button>(R.id.buttonCreateVirtualCard).setOnClickListener { onCreateVirtualCardButtonClick() }

        setAccessibilityOnTextInputField()
    }

    private fun observeLiveData(context: Context) {
        observeFareMediaCategoriesLiveData(context)
        observeCreateVirtualCardLiveData()
        observeErrorLiveData()
        observeDisplayLiveData()
        observeNetworkErrorLiveData()
    }

    private fun observeNetworkErrorLiveData() {
        // Only the pair's second value is used here, to choose which request the retry button
        // repeats. A null emission shows nothing.
        viewModel.networkErrorLiveData.observe(viewLifecycleOwner, Observer {pair ->
            pair?.let {
                requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.showError(
                        R.drawable.error_material,
                        R.string.network_connectivity_error,
                        R.string.network_connectivity_error_message,
                        R.string.popup_retry,
                        {
                            // The second value tells which request failed: 1 loads categories, 2 creates the card
                            when (pair.second) {
                                1 -> {
                                    loadFareMediaCategories()
                                }
                                2 -> {
                                    // The nickname is read again when retry is tapped, so any
                                    // edits made after the failure are sent.
                                    viewModel.createVirtualCard(
                                            fareCategoryId,
                                            requireView().findViewById<TextInputEditText>(R.id.editTextCardNickname)?.text.toString()
                                    )
                                }
                                else -> {}
                            }
                        }
                )
            }
        })
    }

    private fun observeCreateVirtualCardLiveData() {
        // Any emission counts as success, whatever value it carries.
        viewModel.createVirtualCartLiveData.observe(viewLifecycleOwner, Observer {
            showCreateVirtualCardSuccess()
        })
    }

    private fun observeDisplayLiveData() {
        viewModel.displayLiveData.observe(viewLifecycleOwner, DisplayObserver(this))
    }

    private fun observeErrorLiveData() {
        viewModel.errorVirtualLiveData.observe(viewLifecycleOwner, Observer {
            it?.let {
                // When the device is online, the first value goes to handleError and the spinner
                // stops. When offline, the second value, the same request code used for retries,
                // picks the offline empty layout.
                if (isOnline()) {
                    handleError(it.first)
                    viewModel.hideLoading()
                } else {
                    viewModel.showOfflineEmptyLayout(it.second)
                }
            }
        })
    }

    private fun observeFareMediaCategoriesLiveData(context: Context) {
        viewModel.fareMediaCategoriesLiveData.observe(viewLifecycleOwner, Observer {
            // The !! throws if the live data ever emits null.
            it!!.let { list ->
                val spinnerArray = mutableListOf<String?>()
                // Only the description component is kept. Entries are added in list order,
                // including null descriptions, so spinner position n always matches list[n].
                list.forEach { (_, description) -> spinnerArray.add(description) }

                val adapter = ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, spinnerArray)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                requireView().findViewById<Spinner>(R.id.spinnerCategory)?.adapter = adapter

                // The listener is replaced on each emission so that it uses the newest list.
                requireView().findViewById<Spinner>(R.id.spinnerCategory)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                            parentView: AdapterView<*>?,
                            selectedItemView: View?,
                            position: Int,
                            id: Long
                    ) {
                        // For example, picking the second spinner row (position 1) stores
                        // list[1].fareMediaId.
                        fareCategoryId = list[position].fareMediaId
                    }

                    override fun onNothingSelected(parentView: AdapterView<*>?) {
                    }
                }
            }
        })
    }

    private fun updateViewText() {
        // The two strings are joined with no separator in between.
        requireView().findViewById<TextView>(R.id.textViewOrderSuccessful1)?.text = String.format(
                "%s%s",
                getString(R.string.popup_success),
                getString(R.string.receipt_exclamation)
        )

        requireView().findViewById<TextView>(R.id.textViewOrderSuccessful2)?.text = getString(
                R.string.fare_medium_card_added_success_body
        )

        requireView().findViewById<Button>(R.id.buttonMyTickets)?.text = getString(R.string.ok)

        // The container's description joins both texts with a space, so accessibility services
        // read them as one message.
        requireView().findViewById<LinearLayout>(R.id.linearLayoutOrderSuccessTexts)?.contentDescription =
                "${requireView().findViewById<TextView>(R.id.textViewOrderSuccessful1)?.text} " +
                        "${requireView().findViewById<TextView>(R.id.textViewOrderSuccessful2)?.text}"
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume refreshes the categories, or the sign-in state, each time the
        // user comes back to this tab.
        loadFareMediaCategories()
    }

    fun loadFareMediaCategories() {
        if (TallatoSDK.isLoggedIn()) {
            viewModel.getFareMediaCategories()
        } else {
            viewModel.showSignInEmptyLayout()
        }
    }

    private fun onCreateVirtualCardButtonClick() {
        // The nickname is read at the moment of the tap, together with the last selected category.
        viewModel.createVirtualCard(
                fareCategoryId,
                requireView().findViewById<TextInputEditText>(R.id.editTextCardNickname)?.text.toString()
        )
    }

    private fun showCreateVirtualCardSuccess() {
        // Setting RESULT_OK lets whoever launched the activity know that a card was created.
        activity?.setResult(Activity.RESULT_OK)

        // INVISIBLE rather than GONE keeps the form's space in the layout while the success panel
        // shows.
        requireView().findViewById<LinearLayout>(R.id.linearLayoutMainContent)?.visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.linearLayoutOrderSuccessful)?.visibility = View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.linearLayoutOrderSuccessTexts)?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        // The success heading is announced right away, and focus moves to the texts container.
        requireView().findViewById<LinearLayout>(R.id.linearLayoutOrderSuccessTexts)?.announceForAccessibility(requireView().findViewById<TextView>(R.id.textViewOrderSuccessful1)?.text)

        // Posting defers the focus event until the queued visibility and layout changes have run.
        requireView().findViewById<LinearLayout>(R.id.linearLayoutOrderSuccessTexts)?.post {
            requireView().findViewById<LinearLayout>(R.id.linearLayoutOrderSuccessTexts)?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }

        // The OK button backs out of the activity, which carries the RESULT_OK set above.
        requireView().findViewById<Button>(R.id.buttonMyTickets)?.setOnClickListener { activity?.onBackPressed() }
    }

    private fun setAccessibilityOnTextInputField() {
        // The context is null once the fragment is detached, and then the cursor setup is skipped.
        context?.let { context ->
            context.setCursorForEditTextInAccessibilityMode(
                    mutableListOf(requireView().findViewById<TextInputEditText>(R.id.editTextCardNickname))
            )
        }
    }

    companion object {

        /**
         * This takes no arguments. The caller attaches the "title" bundle itself after
         * construction.
         */
        fun newInstance(): CreateVirtualCardFragment=
                 CreateVirtualCardFragment()
    }
}
