/*
 * Singleton that keeps one set of fused-location state shared by every caller.
 * startLocationUpdates first stops any earlier subscription, then builds a high-accuracy request
 * and checks the device's location settings. On success, it subscribes the stored callback. When
 * the settings need a change the user can make, it launches the system resolution dialog through
 * the fragment, using the caller's request code. stopLocationUpdates unsubscribes the stored
 * callback, and openSettings offers a dialog that leads to this app's system settings page.
 */
package co.tallato.incomm

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.util.Log

import androidx.fragment.app.Fragment

import co.tallato.BuildConfig
import co.tallato.R
import co.tallato.widgets.util.showMaterialDialog

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Lint's permission check is suppressed and no permission check happens here, so callers must
 * already hold location permission before updates are requested.
 */
@SuppressLint("MissingPermission")
object LocationUtil {

    /**
     * 1000 × 60 = 60 000 ms between requested updates.
     */
    private const val updateIntervalInMilliseconds: Long = 1000 * 60 // 1 minute
    /**
     * Because the fastest interval equals the normal interval, updates arrive at most once a
     * minute, even when other apps request location more often.
     */
    private const val fastestUpdateIntervalInMilliseconds: Long = 1000 * 60 // 1 minute

    /**
     * Assigned only in startLocationUpdates, right after init stores the callback, so
     * stopLocationUpdates touches it only once a callback is set.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * The same object is handed to requestLocationUpdates and later to removeLocationUpdates.
     */
    private var locationCallback: LocationCallback? = null
    private lateinit var locationRequest: LocationRequest
    private lateinit var settingsClient: SettingsClient
    private lateinit var locationSettingsRequest: LocationSettingsRequest

    /**
     * Each call replaces the stored callback and builds a new request and settings request.
     */
    fun init(locationCallback: LocationCallback?) {
        this.locationCallback = locationCallback
        locationRequest = LocationRequest()
        locationRequest.interval = updateIntervalInMilliseconds
        locationRequest.fastestInterval = fastestUpdateIntervalInMilliseconds
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        locationSettingsRequest = builder.build()
    }

    fun startLocationUpdates(
        fragment: Fragment?,
        requestCode: Int,
        locationCallback: LocationCallback?
    ) {
        // Stopping first keeps a previously registered callback from staying subscribed after a
        // new one replaces it.
        stopLocationUpdates()
        // With no fragment or no attached activity, nothing new starts, but earlier updates have
        // still been stopped.
        fragment?.activity?.let { activity ->
            init(locationCallback)
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity)
            settingsClient = LocationServices.getSettingsClient(activity)
            // The listeners are tied to the activity, so they are dropped when it stops. On
            // success, updates go to the stored callback on the looper of the thread that runs the
            // listener.
            settingsClient.checkLocationSettings(locationSettingsRequest)
                ?.addOnSuccessListener(activity, OnSuccessListener {
                    // Settings are satisfied, so location updates can be requested
                    fusedLocationClient.requestLocationUpdates(
                        locationRequest,
                        LocationUtil.locationCallback,
                        Looper.myLooper()
                    )
                })
                ?.addOnFailureListener(activity, object : OnFailureListener {
                    override fun onFailure(exception: Exception) {
                        // The code assumes every failure is an ApiException and reads its status
                        // code.
                        val apiException = exception as ApiException
                        when (apiException.statusCode) {
                            // Here it only logs. No updates are requested, so the callback gets
                            // nothing.
                            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                                // Location settings are inadequate, and cannot be fixed here. Fix in Settings.
                                Log.e(
                                    "Location",
                                    "Location settings are inadequate, and cannot be fixed here. Fix in Settings."
                                )
                            }

                            // The exception carries a PendingIntent for the system dialog.
                            // Starting it through the fragment returns the user's choice to that
                            // fragment with requestCode. Any other status code is ignored without
                            // a log.
                            CommonStatusCodes.RESOLUTION_REQUIRED -> try {
                                val rae = apiException as ResolvableApiException
                                // If there is no resolution intent, nothing is launched.
                                rae.resolution?.also { intentSenderRequest ->
                                    fragment.startIntentSenderForResult(
                                        intentSenderRequest.intentSender,
                                        requestCode,
                                        null, 0, 0, 0, null
                                    )
                                }
                            } catch (sie: IntentSender.SendIntentException) {
                                // Thrown when the PendingIntent can no longer be sent. The failure
                                // is only logged.
                                Log.i("Location", "PendingIntent unable to execute request.")
                            }
                        }
                    }

                })
        }
    }

    /**
     * With no fragment or no context, no dialog appears.
     */
    fun openSettings(fragment: Fragment?) {
        fragment?.context?.also { context ->
            context.showMaterialDialog(
                R.string.dialog_title_location_service_disabled,
                R.string.dialog_message_location_service_disabled,
                R.string.location_service_setting_dialog_positive_title,
                R.string.location_service_setting_dialog_negative_title,
                { _, _ ->
                    val intent = Intent().apply {
                        // Opens the system details page of this app, found by its application id.
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.parse("package:${BuildConfig.APPLICATION_ID}")
                    }
                    fragment.startActivity(intent)
                },
                { dialog, action -> dialog.dismiss() })

        }
    }

    /**
     * Does nothing until a callback has been stored. Removal runs asynchronously, and the stored
     * callback stays set afterwards.
     */
    fun stopLocationUpdates() {
        locationCallback?.also { callback ->
            fusedLocationClient.removeLocationUpdates(callback)
                ?.addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(exception: Exception) {
                        Log.e(
                            "Location",
                            "Location updates failed with exception ${exception.localizedMessage}"
                        )
                    }
                })
                ?.addOnSuccessListener(OnSuccessListener<Void> { })
            // This is logged as soon as removal is requested, before the removal task finishes.
            Log.e("Location", "Location updates stopped")
        }
    }
}
