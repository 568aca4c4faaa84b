// Stand-in for com.google.android.gms.maps.model.Dot (play-services-maps): a dot in a polyline stroke pattern.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
    public Dot() {
        super(1, null);
    }
}
