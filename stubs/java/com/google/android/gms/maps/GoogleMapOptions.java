// Stand-in for com.google.android.gms.maps.GoogleMapOptions (play-services-maps): options a MapView can be built with (none are read).
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    public GoogleMapOptions() {
    }
}
