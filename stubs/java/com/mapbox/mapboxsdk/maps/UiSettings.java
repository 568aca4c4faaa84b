// Stand-in for com.mapbox.mapboxsdk.maps.UiSettings (MapLibre org.maplibre.gl:android-sdk 10): the map's on-screen ornaments, kept as flags.
package com.mapbox.mapboxsdk.maps;

/**
 * Setters only store flags, unlike the library, which shows or hides the map's ornament views.
 */
public final class UiSettings {
    private boolean logoEnabled = true;
    private boolean attributionEnabled = true;
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setLogoEnabled(boolean enabled) {
        this.logoEnabled = enabled;
    }

    public void setAttributionEnabled(boolean enabled) {
        this.attributionEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }
}
