/*
 * Forwards Android location updates to one LocationHelper that is fixed when the listener is
 * built.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Hands each new location to its LocationHelper; provider changes are not used.
 */
final class LocationListenerImpl implements LocationListener {
    private final LocationHelper helper;

    /**
     * Package-private constructor; the helper is set once here and is never replaced.
     */
    LocationListenerImpl(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix goes through unchanged, so any filtering or storing is left to updateLocation.
        helper.updateLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
