// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderClient
// (play-services-location): updates from the device's LocationManager (GPS for high accuracy, else the
// network provider), the provider's last known location first, as a fused fix would come.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, listener);
        boolean available = manager.isProviderEnabled(provider);
        Location last = manager.getLastKnownLocation(provider);
        new Handler(looper).post(() -> {
            if (listeners.get(callback) != listener) return;
            // Availability is reported once per request, where the real client reports it again
            // whenever it changes.
            callback.onLocationAvailability(new LocationAvailability(available));
            if (last != null) listener.onLocationChanged(last);
        });
        // The request's fastest interval and smallest displacement are not passed on (0 metres),
        // unlike the real client, which honours them.
        manager.requestLocationUpdates(provider, request.getInterval(), 0, listener, looper);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
