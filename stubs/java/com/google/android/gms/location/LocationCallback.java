// Stand-in for com.google.android.gms.location.LocationCallback (play-services-location): receives location batches from the fused client.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
