/*
 * A screen that finds retailers near a zip code or the device's current location within a radius
 * picked from a spinner, lists them, and opens either a details screen or a map search for
 * directions. User input goes into SelectRetailerViewModel, and the view model answers through
 * LiveData. The observers in observeLiveData turn those answers into field errors, button state,
 * list contents and empty-state views. The location path runs from the location icon through a
 * permission check, then viewModel.startLocation, then startLocationLiveData, then LocationUtil,
 * and the permission and settings callbacks feed back into the view model. The text typed before
 * switching to location mode is stored in the view model and copied into lastTypedAddress, so
 * cancelling location mode can restore it.
 */
package co.tallato.incomm

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.add_payment_card.Helper.TextWatcherHelper
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.Display
import co.tallato.domain.model.incomm.IncommBarcodeDetail
import co.tallato.incomm.retailer_details.RetailerDetailsActivity
import co.tallato.widgets.emptystateview.EmptyStateLayout
import co.tallato.widgets.util.Util
import co.tallato.widgets.util.hide
import co.tallato.widgets.util.show
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Its arguments are written by newInstance and read in onViewCreated. Because retainInstance is
 * set, the fragment object and its fields survive configuration changes while its view is rebuilt.
 */
class SelectRetailerFragment : BaseMvvmFragment() {

    /**
     * Assigned in onCreate, so touching it before onCreate throws an uninitialized-property
     * exception.
     */
    private lateinit var viewModel: SelectRetailerViewModel

    /**
     * Kept as a field so the same adapter instance is reattached to each newly created
     * RecyclerView.
     */
    private var paymentLocationsAdapter = IncommStoreAdapter()
    /**
     * Local mirror of viewModel.lastTypedAddress, with null stored as an empty string;
     * toggleLocationButton(false) writes it back into the zip field.
     */
    private var lastTypedAddress =""

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_retailer, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory serves only SelectRetailerViewModel, returning the instance held by the
        // application component, and throws for any other class. ViewModelProviders caches the
        // result in this fragment's store, so later lookups return the same object.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return when {
                    modelClass == SelectRetailerViewModel::class.java -> {
                        CustomerMobileApp.appComponent.selectRetailerViewModel as T
                    }
                    else -> {
                        throw IllegalArgumentException("Unexpected argument: $modelClass")
                    }
                }
            }
        }).get(SelectRetailerViewModel::class.java)

        // Lets the view model receive this fragment's lifecycle events.
        lifecycle.addObserver(viewModel)

        // Retain stateful fragment
        retainInstance = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When arguments is null, all four values are null. When a key is missing from an existing
        // bundle, getInt gives 0 and getBoolean gives false.
        val incommBarcodeDetail = arguments?.getParcelable<IncommBarcodeDetail>("INCOMM_BARCODE_DETAIL")
        val orderIncommAmount = arguments?.getInt("ORDER_INCOMM_AMOUNT")
        val incommWalletLoad = arguments?.getBoolean("INCOMM_WALLET_LOAD")
        val incommHistoryWalletLoad = arguments?.getBoolean("INCOMM_HISTORY_WALLET_LOAD")

        observeLiveData()

        // Despite its name, this attaches the watcher that sends every edit of the zip field to
        // viewModel.getAddress for validation.
        clearEditTextError()
        setRadiusSpinner()
        paymentRecyclerSetup(incommBarcodeDetail, orderIncommAmount, incommWalletLoad, incommHistoryWalletLoad)
        // The answer arrives through the defaultZipCode observer, which fills the field and starts
        // the first retailer search.
        viewModel.getDefaultZipCode()

        // on click listener to search retailer
        requireView().findViewById<Button>(R.id.searchRetailerButton).setOnClickListener {

            hideKeyboard()

            // The radius is the spinner's selected entry as text, and the zip is the field text
            // with surrounding whitespace trimmed.
            viewModel.getRetailerList(
                requireView().findViewById<Spinner>(R.id.distanceSpinner)?.selectedItem.toString(),
                requireView().findViewById<TextInputLayout>(R.id.zipCodeTextInputLayout).editText?.text.toString().trim()
            )
        }
        // on click listener to toggle button image to trigger fetching of the current location
        requireView().findViewById<ImageView>(R.id.locationImageView).setOnClickListener {
            // The typed text is saved before location mode replaces it with the current-location
            // label.
            viewModel.lastTypedAddress.value = requireView().findViewById<TextInputLayout>(R.id.zipCodeTextInputLayout).editText?.text.toString()
            // With permission already granted, location starts at once. Otherwise the request's
            // outcome continues in onRequestPermissionsResult.
            if (checkPermissions()) {
                viewModel.startLocation(false)
            } else {
                askPermission()
            }
        }
        requireView().findViewById<ImageView>(R.id.cancelImageView).setOnClickListener {
            // Stops updates through the view model first, then restores the manual-entry state of
            // the field.
            viewModel.stopLocationUpdate(true)
            toggleLocationButton(false)
        }
    }

    private fun paymentRecyclerSetup(
        incommBarcodeDetail: IncommBarcodeDetail?,
        orderIncommAmount: Int?,
        incommWalletLoad: Boolean?,
        incommHistoryWalletLoad: Boolean?
    ) {
        requireView().findViewById<RecyclerView>(R.id.retailersListRecyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.retailersListRecyclerView).adapter = paymentLocationsAdapter

        // Builds a maps search URL whose query is "latitude,longitude". For example, 40.1 and
        // -75.2 give query=40.1,-75.2. The URL is opened through ACTION_VIEW.
        paymentLocationsAdapter.onDirectionClick = { location ->
            val uri = "https://www.google.com/maps/search/?api=1&query=" +
                    location?.latitude + "," +
                    location?.longitude
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            startActivity(intent)
        }

        // Forwards all four fragment arguments plus the tapped store. Only when incommWalletLoad
        // is exactly true is the activity started for a result with code 117; false or null uses a
        // plain start.
        paymentLocationsAdapter.onItemClick = {incommStore ->
            val intent = Intent(activity, RetailerDetailsActivity::class.java)
            intent.putExtra("INCOMM_BARCODE_DETAIL", incommBarcodeDetail)
            intent.putExtra("INCOMM_STORE", incommStore)
            intent.putExtra("ORDER_INCOMM_AMOUNT", orderIncommAmount)
            intent.putExtra("INCOMM_WALLET_LOAD", incommWalletLoad)
            intent.putExtra("INCOMM_HISTORY_WALLET_LOAD", incommHistoryWalletLoad)
            if(incommWalletLoad == true) {
                startActivityForResult(intent, 117);
            } else {
                startActivity(intent)
            }
        }
    }

    /**
     * Fills the radius spinner from R.array.radius, then makes the drop-down as wide as the
     * spinner and removes its horizontal padding. The spinner's width is only final after layout,
     * so the adjustment runs immediately or is deferred to one layout pass.
     */
    private fun setRadiusSpinner() {
        // Create an ArrayAdapter using the string array and a default spinner layout.
        ArrayAdapter.createFromResource(requireContext(), R.array.radius, R.layout.item_select_retailer_distance)
            .also { arrayAdapter ->
                // Specify the layout to use when the list of choices appears.
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                // Apply the adapter to the spinner.
                requireView().findViewById<Spinner>(R.id.distanceSpinner)?.adapter = arrayAdapter
            }

        val view = requireView().findViewById<Spinner>(R.id.distanceSpinner)

        // A laid-out view with no pending layout request already has its final width.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            requireView().findViewById<Spinner>(R.id.distanceSpinner).dropDownWidth = view.width
            requireView().findViewById<Spinner>(R.id.distanceSpinner).setPadding(
                0,
                view.paddingTop,
                0,
                view.paddingBottom
            )
        } else {
            // Waits for the first layout, when view.width becomes meaningful.
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so it runs once and later layouts do not
                    // reapply the padding.
                    view.removeOnLayoutChangeListener(this)
                    requireView().findViewById<Spinner>(R.id.distanceSpinner).dropDownWidth = view.width
                    requireView().findViewById<Spinner>(R.id.distanceSpinner).setPadding(
                        0,
                        view.paddingTop,
                        0,
                        view.paddingBottom
                    )
                }
            })
        }
    }

    private fun clearEditTextError() {
        requireView().findViewById<TextInputLayout>(R.id.zipCodeTextInputLayout).editText?.addTextChangedListener(object :
            TextWatcherHelper() {
            // Every change, including programmatic setText calls from toggleLocationButton and the
            // default-zip observer, sends the full text to getAddress. The results come back
            // through addressErrorLiveData and isValidAddressLiveData.
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)

                viewModel.getAddress(s.toString())
            }

        })
        // When TalkBack is on, tapping the field puts the cursor after the last character. For
        // example, with "12345" the selection becomes 5.
        requireView().findViewById<TextInputEditText>(R.id.zipCodeEditTextLayout)
            .setOnClickListener{ if (Util.isTalkBackAccessibilityEnabled(it.context)) requireView().findViewById<TextInputEditText>(R.id.zipCodeEditTextLayout).text?.length?.let { length -> requireView().findViewById<TextInputEditText>(R.id.zipCodeEditTextLayout).setSelection(length) } }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so each one is removed when the view is
     * destroyed. A retained fragment therefore does not pile up duplicates across repeated
     * onViewCreated calls.
     */
    private fun observeLiveData() {

        // live data for default zip code
        viewModel.defaultZipCode.observe(viewLifecycleOwner, Observer { zipCode ->
            requireView().findViewById<TextInputLayout>(R.id.zipCodeTextInputLayout).editText?.setText(zipCode)
            // preselect the default radius option
            requireView().findViewById<Spinner>(R.id.distanceSpinner)?.setSelection(7)

            // Searches right away with the default zip and the preselected radius, without a
            // button press.
            viewModel.getRetailerList(
                requireView().findViewById<Spinner>(R.id.distanceSpinner)?.selectedItem.toString(),
                requireView().findViewById<TextInputLayout>(R.id.zipCodeTextInputLayout).editText?.text.toString().trim()
            )
        })

        // start location service callback
        viewModel.startLocationLiveData.observe(viewLifecycleOwner, Observer {
            // Passes this fragment, REQUEST_CHECK_SETTINGS and the emitted value to LocationUtil.
            LocationUtil.startLocationUpdates(this, REQUEST_CHECK_SETTINGS, it)
        })

        // open app settings callback
        viewModel.openSettingLiveData.observe(viewLifecycleOwner, Observer {
            // Only true opens the settings; false and null are ignored.
            if(it == true) {
                LocationUtil.openSettings(this)
            }
        })

        // stop location update
        viewModel.stopLocationUpdateLiveData.observe(viewLifecycleOwner, Observer {
            if (it == true) LocationUtil.stopLocationUpdates()
        })

        // display address error onto views
        viewModel.addressErrorLiveData.observe(viewLifecycleOwner, Observer {
            // A non-null value is a string resource id for the error; null clears the error.
            if (it != null) {
                requireView().findViewById<TextInputLayout>(R.id.zipCodeTextInputLayout).error = null
                requireView().findViewById<TextInputLayout>(R.id.zipCodeTextInputLayout).error = getString(it)
            } else {
                requireView().findViewById<TextInputLayout>(R.id.zipCodeTextInputLayout).error = null
            }
        })

        viewModel.locationAvailabilityLiveData.observe(viewLifecycleOwner, Observer {
            // True switches the field into current-location mode; false or null returns it to
            // manual entry.
            toggleLocationButton(it)
        })

        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            it?.let { handleError(it) }
        })

        viewModel.retailerStoreListLiveData.observe(viewLifecycleOwner, Observer {
            // A null or empty list leaves the RecyclerView and adapter untouched, and the empty
            // state is left to displayLiveData. A list of 5 stores announces the formatted result
            // string with 5.
            if (!it.isNullOrEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.retailersListRecyclerView).show()
                paymentLocationsAdapter.setPaymentLocation(it)
                requireView().findViewById<RecyclerView>(R.id.retailersListRecyclerView).announceForAccessibility(String.format(getString(R.string.incomm_store_result_accessibility), it.size))
            }
        })

        viewModel.displayLiveData.observe(viewLifecycleOwner, Observer {
            // The list is hidden for every display state; only ShowContent, or a later non-empty
            // store list, shows it again.
            requireView().findViewById<RecyclerView>(R.id.retailersListRecyclerView).hide()
            when (it) {

                is Display.EmptyState.Error -> {
                    // An Error state without text content shows nothing in the empty-state layout.
                    it.errorTextContent?.also { textRes ->
                        requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayoutSelectRetailer)
                            .showError(it.errorImageDrawable, it.errorTextTitle, textRes)
                    }
                }

                is Display.EmptyState.ShowContent -> {
                    // when success, show content, hide the error view
                    requireView().findViewById<RecyclerView>(R.id.retailersListRecyclerView).show()
                    requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayoutSelectRetailer).showContent()
                }

                is Display.EmptyState.ShowNoData -> {
                    // when no data show empty message
                    with(it) {
                        requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayoutSelectRetailer).showEmpty(drawable, descriptionText)
                    }
                }

                is Display.EmptyState.Loading -> {
                    // loader for the list
                    with(it) {
                        requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayoutSelectRetailer).showLoading(drawable, title)
                    }
                }
                else -> {}
            }
        })

        // The view model asks for the check, and the current permission state is written straight
        // back into isPermissionHave.
        viewModel.checkPermissionLiveData.observe(viewLifecycleOwner, Observer {
            if(it == true) {
                viewModel.isPermissionHave = checkPermissions()
            }
        })

        viewModel.isValidAddressLiveData.observe(viewLifecycleOwner, Observer {
            // Any value other than true disables the search button and dims it to 60% opacity.
            if (it == true) {
                requireView().findViewById<Button>(R.id.searchRetailerButton).isEnabled = true
                requireView().findViewById<Button>(R.id.searchRetailerButton).alpha = 1f
            } else {
                requireView().findViewById<Button>(R.id.searchRetailerButton).isEnabled = false
                requireView().findViewById<Button>(R.id.searchRetailerButton).alpha = 0.6f
            }
        })

        viewModel.lastTypedAddress.observe(viewLifecycleOwner, Observer {
            // Keeps the mirror current, so a later cancel of location mode restores the newest
            // typed text.
            lastTypedAddress = it ?: ""
        })

        viewModel.accessibilityLiveData.observe(viewLifecycleOwner, Observer {
            // Focus the empty-state layout, then announce both strings separated by two spaces, or
            // only the first when the second is null, or nothing when the first is null.
            requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayoutSelectRetailer).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            val first = it?.first
            val second = it?.second
            if(first != null && second != null) requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayoutSelectRetailer).announceForAccessibility(StringBuilder().append(
                it.first?.let { it1 -> getString(it1) }).append("  ").append(
                it.second?.let {it1 ->  getString(it1)
                }).toString())
            else if (first != null) requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayoutSelectRetailer).announceForAccessibility(
                getString(first))
        })
    }

    /**
     * Requests fine location only when it is not already granted. A detached fragment has no
     * context, which yields null; null is not PERMISSION_GRANTED, so the request is still made.
     */
    private fun askPermission() {
        val permissionCheck: Int? = context?.let {
            ContextCompat.checkSelfPermission(
                it,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        };

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSION_REQUEST_ACCESS_FINE_LOCATION
            )
        }
    }

    //Handle return from the Location manager setting dialog
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // RESULT_OK restarts location, and RESULT_CANCELED clears the view model's requesting
        // flag. Other result codes and request codes do nothing here.
        when (requestCode) {
            REQUEST_CHECK_SETTINGS -> when (resultCode) {
                Activity.RESULT_OK ->// All required changes were successfully made
                    viewModel.startLocation(false)
                Activity.RESULT_CANCELED -> viewModel.mRequestingLocationUpdates = false
            }
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {

            PERMISSION_REQUEST_ACCESS_FINE_LOCATION -> {

                // For each requested permission, if a rationale should be shown, the denial is
                // only logged. Otherwise the current grant state decides between starting location
                // and asking the view model to show the settings dialog.
                for (perm in permissions) {
                    if (activity != null && shouldShowRequestPermissionRationale(perm)) {
                        //denied
                        Log.e("denied", perm);
                    } else {
                        // A null context makes the comparison false, which leads to the settings
                        // dialog.
                        val granted = context?.let { it1 -> ActivityCompat.checkSelfPermission(it1, perm) } == PackageManager.PERMISSION_GRANTED
                        if (granted) {
                            viewModel.startLocation(false)
                        } else {
                            viewModel.openSettingDialog(true)
                        }
                    }
                }

            }

        }


    }

    /**
     * Returns false when the fragment has no context.
     */
    private fun checkPermissions(): Boolean {
        val permissionState = context?.let {
            ActivityCompat.checkSelfPermission(
                it,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
        return permissionState!=null && permissionState == PackageManager.PERMISSION_GRANTED

    }

    private fun toggleLocationButton(isLocationShowing: Boolean?) {
        // Animates the visibility and state changes that follow within the constraint root.
        TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutSelectRetailer))
        if (isLocationShowing == true) {
            requireView().findViewById<ImageView>(R.id.cancelImageView).show()
            requireView().findViewById<ImageView>(R.id.locationImageView).hide()
            // This setText fires the text watcher, so getAddress receives the current-location
            // label instead of a zip code.
            requireView().findViewById<TextInputEditText>(R.id.zipCodeEditTextLayout).setText(getString(R.string.incomm_current_location))
            requireView().findViewById<TextInputLayout>(R.id.zipCodeTextInputLayout).isHintEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.zipCodeEditTextLayout).isFocusableInTouchMode = false
            requireView().findViewById<TextInputEditText>(R.id.zipCodeEditTextLayout).isEnabled = false
            requireView().findViewById<TextInputLayout>(R.id.zipCodeTextInputLayout).error = null
            // Clearing and disabling the error keeps validation messages off the read-only field
            // while location mode is active.
            requireView().findViewById<TextInputLayout>(R.id.zipCodeTextInputLayout).isErrorEnabled = false

        } else {
            requireView().findViewById<ImageView>(R.id.cancelImageView).hide()
            requireView().findViewById<ImageView>(R.id.locationImageView).show()
            // Restoring the saved text also fires the watcher, so the restored address is
            // validated again.
            requireView().findViewById<TextInputEditText>(R.id.zipCodeEditTextLayout).setText(lastTypedAddress)
            requireView().findViewById<TextInputLayout>(R.id.zipCodeTextInputLayout).isHintEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.zipCodeEditTextLayout).isFocusableInTouchMode = true
            requireView().findViewById<TextInputEditText>(R.id.zipCodeEditTextLayout).isEnabled = true

            // The requesting flag is cleared only when leaving location mode.
            viewModel.mRequestingLocationUpdates = false
        }
    }

    companion object {

        /**
         * Both codes are 100 but cannot collide, because permission results arrive in
         * onRequestPermissionsResult and activity results arrive in onActivityResult.
         */
        private const val PERMISSION_REQUEST_ACCESS_FINE_LOCATION = 100;

        private const val REQUEST_CHECK_SETTINGS = 100

        /**
         * Packs the four values under the exact keys that onViewCreated reads, so renaming a key
         * here or there breaks the hand-off.
         */
        fun newInstance(
            incommBarcodeDetail: IncommBarcodeDetail?,
            amount: Int,
            isIntentForWalletLoad: Boolean,
            isIntentFromHistoryWalletLoad: Boolean
        ): SelectRetailerFragment {
            val fragment = SelectRetailerFragment()
            val bundle = Bundle()
            bundle.putBoolean("INCOMM_WALLET_LOAD", isIntentForWalletLoad)
            bundle.putParcelable("INCOMM_BARCODE_DETAIL", incommBarcodeDetail)
            bundle.putInt("ORDER_INCOMM_AMOUNT", amount)
            bundle.putBoolean("INCOMM_HISTORY_WALLET_LOAD", isIntentFromHistoryWalletLoad)
            fragment.arguments = bundle
            return fragment
        }

    }
}
