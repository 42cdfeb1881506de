/*
 * Exposes network connectivity as a LiveData<Boolean>. When the LiveData becomes active, it posts
 * the current state from activeNetworkInfo. It then registers a callback that posts true on
 * onAvailable and false on onLost. When no active observers remain, that same callback instance is
 * unregistered, so each registration has a matching unregistration. Values go through postValue,
 * so the callbacks may arrive on any thread.
 */
package co.tallato.widgets.util

import android.Manifest.permission
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build

import androidx.annotation.RequiresPermission
import androidx.lifecycle.LiveData

class ConnectivityLiveData(private val connectivityManager: ConnectivityManager) :
    LiveData<Boolean>() {
    @RequiresPermission(permission.ACCESS_NETWORK_STATE)
    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                postValue(true)
            }

            override fun onLost(network: Network) {
                postValue(false)
            }
        }

    override fun onActive() {
        super.onActive()

        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        postValue(activeNetworkInfo?.isConnectedOrConnecting == true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            // Below API N, the callback is registered for a default-built NetworkRequest instead
            // of the default-network callback.
            val builder = NetworkRequest.Builder()
            connectivityManager.registerNetworkCallback(
                builder.build(),
                networkCallback
            )
        }
    }

    override fun onInactive() {
        super.onInactive()

        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

}
