// Stand-in for Google Play services' com.google.android.gms.location.LocationServices (play-services-location,
// whose clients need Play services on the device): clients that answer from the device's own LocationManager.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
