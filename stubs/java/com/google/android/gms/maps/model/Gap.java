// Stand-in for com.google.android.gms.maps.model.Gap (play-services-maps): a gap of the given length in pixels in a polyline stroke pattern.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public final float length;

    public Gap(float length) {
        super(2, Math.max(length, 0f));
        this.length = Math.max(length, 0f);
    }
}
