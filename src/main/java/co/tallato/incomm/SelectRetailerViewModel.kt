/*
 * Backs a retailer search screen. It checks a typed zip code or "city,state" entry and can track
 * the device location through a LocationCallback it hands to the view. It then loads store lists
 * either by coordinates or by an address string, and publishes loading, content, empty and error
 * states along with accessibility strings through LiveData. mRequestingLocationUpdates is shared
 * state: the callback sets it, and it decides whether getAddress forces the input valid and which
 * search getRetailerList runs. Lifecycle events drive start and stop: resume restarts location and
 * asks for a permission check, and pause asks the view to stop updates.
 */
package co.tallato.incomm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import android.text.TextUtils
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.payments.GetRetailersWithAddressUseCase
import co.tallato.domain.interactor.payments.GetRetailersWithAddressUseCaseValue
import co.tallato.domain.interactor.payments.GetRetailersWithLocationUseCase
import co.tallato.domain.interactor.payments.GetRetailersWithLocationUseCaseValue
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Display
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.incomm.Incomm
import co.tallato.helpers.ConfHelper
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Registers itself as a LifecycleObserver, so the annotated pause and resume handlers run only
 * once the view adds it to a lifecycle.
 */
class SelectRetailerViewModel @Inject constructor() : BaseViewModel(), LifecycleObserver {


    /**
     * Carries the callback built in startLocation. Its onLocationResult is the only place latitude
     * and longitude change.
     */
    val startLocationLiveData: MutableLiveData<LocationCallback> by lazy { MutableLiveData<LocationCallback>() }
    val openSettingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val stopLocationUpdateLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * Holds the string resource id of the current validation message, or null when the input
     * passed.
     */
    val addressErrorLiveData: MutableLiveData<Int?> by lazy { MutableLiveData<Int?>() }
    val locationAvailabilityLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val displayLiveData: MutableLiveData<Display> by lazy { MutableLiveData<Display>() }
    val retailerStoreListLiveData: MutableLiveData<List<Incomm>> by lazy { MutableLiveData<List<Incomm>>() }
    val checkPermissionLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val defaultZipCode: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val isValidAddressLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val lastTypedAddress: MutableLiveData<String?> by lazy { MutableLiveData<String?>() }
    /**
     * Holds a title resource id and an optional body resource id, kept in step with every state
     * written to displayLiveData.
     */
    val accessibilityLiveData: MutableLiveData<Pair<Int, Int?>> by lazy { MutableLiveData<Pair<Int, Int?>>() }



    @Inject
    lateinit var configHelper: ConfHelper
    /**
     * Stays null until the getDefaultZipCode coroutine runs. It is prefixed to every address
     * query.
     */
    private var defaultCountryCode: String? = null

    @Inject
    lateinit var getRetailersWithAddressUseCase: GetRetailersWithAddressUseCase

    @Inject
    lateinit var getRetailersWithLocationUseCase: GetRetailersWithLocationUseCase

    /**
     * 0.0 means no fix yet. getRetailerList treats either coordinate at 0.0 as not located.
     */
    private var longitude = 0.0
    private var latitude = 0.0

    /**
     * Becomes true on a location result, or when availability is reported or unknown. It is then
     * what makes getRetailerList search by coordinates.
     */
    var mRequestingLocationUpdates = false
    var isPermissionHave = false


    /**
     * Called with each (latitude, longitude) fix. getRetailerList installs a one-shot version
     * while no fix exists.
     */
    var locationCoordinatesCallback   : ((Pair<Double, Double>) -> Unit)?= null

    private var mLocationCallback: LocationCallback? = null

    /**
     * Makes the search deferred by getRetailerList fire on the first fix only, not on every later
     * update.
     */
    private var isLocationCall = false

    init {
        CustomerMobileApp.component.inject(this)
    }

     /**
      * Sets the country code before publishing the zip, so observers of defaultZipCode see it
      * already in place.
      */
     fun getDefaultZipCode(): Job = uiScope.launch {
        defaultCountryCode = configHelper.getCountryCode()
        val zipCode = configHelper.getZipCode()
        defaultZipCode.value = zipCode
    }


    fun startLocation(isRequestingPermission: Boolean) {
        // The callback is built only when the flag equals the argument and permission is held. For
        // example, onResume passes true, so nothing happens until updates are already flagged.
        // Passing false works only while not yet requesting.
        when (mRequestingLocationUpdates == isRequestingPermission && isPermissionHave) {
            true -> {
                mLocationCallback = object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult) {
                        super.onLocationResult(locationResult)
                        // Only the first location in the batch is used.
                        latitude = locationResult.locations.first().latitude
                        longitude = locationResult.locations.first().longitude
                         locationCoordinatesCallback?.invoke(Pair(latitude,longitude))
                        mRequestingLocationUpdates = true
                    }

                    override fun onLocationAvailability(locationAvailability: LocationAvailability?) {
                        super.onLocationAvailability(locationAvailability)
                        // A null availability counts as available.
                        mRequestingLocationUpdates = locationAvailability == null || locationAvailability.isLocationAvailable
                        locationAvailabilityLiveData.value = mRequestingLocationUpdates
                    }
                }
                startLocationLiveData.value = mLocationCallback
            }
            false -> {}
        }
    }


    fun openSettingDialog(value: Boolean) {
        openSettingLiveData.value = value
    }

    fun stopLocationUpdate(value: Boolean) {
        stopLocationUpdateLiveData.value = value
    }


    /**
     * The branch order decides the message. "12 ab" hits the digits-then-letters rule first.
     * "1234" is all digits but not five long. "12345" is valid, and "Springfield, IL" matches the
     * city,state form.
     */
    fun getAddress(locationInputText: String?) {
        when {
            locationInputText.isNullOrEmpty() -> {
                isValidAddressLiveData.value = false
                addressErrorLiveData.value = R.string.incomm_location_cannot_empty
            }
            // digits followed by letters
            isValidPattern("[0-9]+\\s*[a-zA-Z]+", locationInputText) -> {
                isValidAddressLiveData.value = false
                addressErrorLiveData.value = R.string.incomm_zip_should_only_5_digit_numeric
            }

            // The empty case was handled above, so this only sees non-empty digit strings.
            TextUtils.isDigitsOnly(locationInputText) -> {
                when {
                    // exactly five digits
                    isValidPattern("^(\\d{5})$", locationInputText) -> {
                        isValidAddressLiveData.value = true
                        addressErrorLiveData.value = null
                    }
                    else -> {
                        isValidAddressLiveData.value = false
                        addressErrorLiveData.value = R.string.incomm_zip_should_only_5_digit
                    }

                }

            }
            // "city, state"
            isValidPattern("^[a-zA-Z\\s]+\\,[a-zA-Z\\s]+$", locationInputText) -> {
                addressErrorLiveData.value = null
                isValidAddressLiveData.value = true
            }
            else -> {
                isValidAddressLiveData.value = false
                addressErrorLiveData.value = R.string.incomm_enter_as_city_state
            }
        }
        // Once location updates are on, the input counts as valid whatever it is, but any error
        // message set above is kept.
        if (mRequestingLocationUpdates) {
            isValidAddressLiveData.value = true
        }

    }


    fun getRetailerList(spinnerSelectedValue: String, address: String?) {
        // "10 mi." becomes "10" and then 10.0. Text that is not numeric after stripping throws
        // NumberFormatException.
        val radiusKm = spinnerSelectedValue.replace("mi.", "").trim().toDouble()
        // The location path shows loading here. The address path instead sends "<country code>
        // <address>", and that coroutine shows loading itself.
        when (mRequestingLocationUpdates) {
            true -> {
                displayLiveData.value = Display.EmptyState.Loading(R.drawable.ic_retailer,
                        R.string.incomm_loading_button_accessibility)
                accessibilityLiveData.value = Pair(R.string.incomm_loading_button_accessibility, null)
                when {
                    // Without a fix, the search is deferred to the next location result through
                    // locationCoordinatesCallback. The guard is reset first so that it runs once.
                    latitude == 0.0 || longitude == 0.0 -> {
                        isLocationCall  = false
                        locationCoordinatesCallback = {
                            when(isLocationCall){
                                true ->{}
                                false -> {
                                    getRetailerListWithLocation(it.first, it.second, radiusKm)
                                    isLocationCall = true
                                }
                            }

                        }
                    }
                    else ->  getRetailerListWithLocation(latitude, longitude, radiusKm)
                }
            }

            else ->  getRetailerListWithAddress("$defaultCountryCode $address", radiusKm)
        }
    }

    /**
     * Only the first error of a Failure is shown. Any other result type leaves the loading state
     * in place.
     */
    private fun getRetailerListWithAddress(address: String, radius: Double) = uiScope.launch {
        displayLiveData.value = Display.EmptyState.Loading(R.drawable.ic_retailer,
                R.string.incomm_loading_button_accessibility)
        accessibilityLiveData.value = Pair(R.string.incomm_loading_button_accessibility, null)

        when(val result = getRetailersWithAddressUseCase.invoke(GetRetailersWithAddressUseCaseValue(address, radius))){
            is Result.Success -> {
                setRetailerData(result.data?.incommStoreList)
            }
            is Result.Failure -> setRetailerError(result.bmError.first())
            else -> {}
        }
    }

    /**
     * Does not publish a loading state itself and relies on getRetailerList having done so.
     */
    private fun getRetailerListWithLocation(latitude: Double, longitude: Double, radius: Double) = uiScope.launch {

        when(val result = getRetailersWithLocationUseCase.invoke(GetRetailersWithLocationUseCaseValue(latitude, longitude, radius))){
            is Result.Success -> {
                setRetailerData(result.data?.incommStoreList)
            }
            is Result.Failure -> setRetailerError(result.bmError.first())
            else -> {}
        }
    }


    /**
     * Null or empty gives the no-results state and leaves retailerStoreListLiveData holding its
     * previous list. Otherwise content is shown and the list replaced.
     */
    private fun setRetailerData(storeList: List<Incomm>?) {
       when(storeList.isNullOrEmpty()){
           true -> {
               displayLiveData.value = Display.EmptyState.ShowNoData(R.drawable.ic_retailer, R.string.incomm_no_result_found)
               accessibilityLiveData.value = Pair(R.string.incomm_no_result_found, null)

           }
           false -> {
               displayLiveData.value = Display.EmptyState.ShowContent()
               retailerStoreListLiveData.value = storeList
           }
       }
    }

    private fun setRetailerError(bmError: BMError) {
       // Error code 107 gets the change_password connection title and body. Every other code gets
       // the generic error pair.
       when(bmError.code){
           107 -> {
               displayLiveData.value = Display.EmptyState.Error(R.drawable.error_material, R.string.change_password_popup_conErrorTitle, R.string.change_password_Popup_con_error_body)
               accessibilityLiveData.value = Pair(R.string.change_password_popup_conErrorTitle, R.string.change_password_Popup_con_error_body)
           }
           else -> {
               displayLiveData.value = Display.EmptyState.Error(R.drawable.error_material, R.string.popup_error, R.string.something_went_wrong)
               accessibilityLiveData.value = Pair(R.string.popup_error, R.string.something_went_wrong)
           }
       }
    }

    /**
     * The pattern is compiled on each call, and matches() requires the whole text to match, not a
     * substring.
     */
    private fun isValidPattern(pattern: String, text: String) = Pattern.compile(pattern).matcher(text).matches()



    /**
     * Only asks the view to stop. mRequestingLocationUpdates keeps its value across the pause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onLifeCyclePause() {
        stopLocationUpdate(true)
    }

    /**
     * Passes true, so location restarts only if updates were already flagged. The permission check
     * is requested either way.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onLifeCycleResume() {
        startLocation(true)
        checkPermissionLiveData.value = true
    }

}
