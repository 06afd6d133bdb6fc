// Stand-in for Google Play services: the check reads the device's location providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;

public class SettingsClient {

    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Passes when each request's provider is enabled: GPS for high accuracy, else network. */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        for (LocationRequest locationRequest : request.requests) {
            String provider = locationRequest.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            if (!locationManager.isProviderEnabled(provider)) {
                // This exception carries no status, unlike the real one, whose status is
                // RESOLUTION_REQUIRED.
                return new Task<>(null, new ResolvableApiException());
            }
        }
        return new Task<>(new LocationSettingsResponse(), null);
    }
}
