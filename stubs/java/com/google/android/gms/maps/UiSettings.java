// Stand-in for com.google.android.gms.maps.UiSettings (play-services-maps): the map's on-screen controls, kept as flags.
package com.google.android.gms.maps;

/**
 * Only stored; no on-screen control changes, unlike the real map.
 */
public final class UiSettings {
    private boolean mapToolbarEnabled = true;
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        this.mapToolbarEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
