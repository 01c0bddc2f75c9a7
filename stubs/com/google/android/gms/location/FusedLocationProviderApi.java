/* Stand-in for Google Play services: hands location requests on to Android's LocationManager (GPS provider). */
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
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
        };
        client.getLocationListeners().put(listener, platformListener);
        // Fixes come only from GPS, on the main looper; Play services fuses GPS, Wi-Fi and cell
        // sources and calls back on the calling thread's looper.
        client.getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0,
                platformListener, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener platformListener = client.getLocationListeners().remove(listener);
        if (platformListener != null) {
            client.getLocationManager().removeUpdates(platformListener);
        }
    }
}
