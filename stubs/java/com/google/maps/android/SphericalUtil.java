// Stand-in for com.google.maps.android.SphericalUtil (android-maps-utils): great-circle interpolation on a sphere.
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

public final class SphericalUtil {
    private SphericalUtil() {
    }

    /**
     * The point that lies the given fraction of the way along the great circle from one point to
     * another: 0 gives from, 1 gives to.
     */
    public static LatLng interpolate(LatLng from, LatLng to, double fraction) {
        double fromLat = toRadians(from.latitude);
        double fromLng = toRadians(from.longitude);
        double toLat = toRadians(to.latitude);
        double toLng = toRadians(to.longitude);
        double cosFromLat = cos(fromLat);
        double cosToLat = cos(toLat);

        double angle = angleBetween(fromLat, fromLng, toLat, toLng);
        double sinAngle = sin(angle);
        if (sinAngle < 1e-6) {
            // Points too close (or opposite) for the spherical formula: interpolate linearly.
            return new LatLng(
                    from.latitude + fraction * (to.latitude - from.latitude),
                    from.longitude + fraction * (to.longitude - from.longitude));
        }
        double a = sin((1 - fraction) * angle) / sinAngle;
        double b = sin(fraction * angle) / sinAngle;

        double x = a * cosFromLat * cos(fromLng) + b * cosToLat * cos(toLng);
        double y = a * cosFromLat * sin(fromLng) + b * cosToLat * sin(toLng);
        double z = a * sin(fromLat) + b * sin(toLat);

        double lat = atan2(z, sqrt(x * x + y * y));
        double lng = atan2(y, x);
        return new LatLng(toDegrees(lat), toDegrees(lng));
    }

    /**
     * Central angle in radians between two points (haversine formula).
     */
    private static double angleBetween(double lat1, double lng1, double lat2, double lng2) {
        double hav = hav(lat1 - lat2) + hav(lng1 - lng2) * cos(lat1) * cos(lat2);
        return 2 * asin(sqrt(Math.min(1.0, hav)));
    }

    private static double hav(double x) {
        double sinHalf = sin(x * 0.5);
        return sinHalf * sinHalf;
    }
}
