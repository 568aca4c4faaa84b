// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps): holds the bitmap of a marker icon.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Read-back for tests: the bitmap the icon was made from.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
