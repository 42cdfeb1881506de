// Stand-in for Google Play services' com.google.android.gms.location.LocationAvailability
// (play-services-location, made only by Play services): whether the provider of the updates is on.
package com.google.android.gms.location;

public final class LocationAvailability {

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
