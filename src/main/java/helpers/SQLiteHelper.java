/*
 * Moves a point a given distance along a bearing on a sphere and returns the destination point.
 */
package helpers;

import android.graphics.PointF;

public class SQLiteHelper {

    /**
     * point.x is latitude and point.y is longitude, both in degrees; bearing is in degrees, and
     * distance is in metres over a 6371000 m Earth radius.
     */
    public static PointF calculateDerivedPosition(PointF point,
                                                  double distance_meter, double bearing) {

        double latA = Math.toRadians(point.x);
        double lonA = Math.toRadians(point.y);
        double angularDistance = distance_meter / 6371000;
        double trueCourse = Math.toRadians(bearing);


        double lat = Math.asin(
                Math.sin(latA) * Math.cos(angularDistance) +
                        Math.cos(latA) * Math.sin(angularDistance)
                                * Math.cos(trueCourse));

        double dlon = Math.atan2(
                Math.sin(trueCourse) * Math.sin(angularDistance)
                        * Math.cos(latA),
                Math.cos(angularDistance) - Math.sin(latA) * Math.sin(lat));

        // Wraps longitude into [-π, π); the second modulo fixes negative values, since Java's %
        // keeps the dividend's sign: 3.5 rad becomes 0.3584 after both modulos, then -2.7832.
        double lon = ((((lonA + dlon + Math.PI) % (Math.PI * 2)) + Math.PI * 2) % (Math.PI * 2)) - Math.PI;

        lat = Math.toDegrees(lat);
        lon = Math.toDegrees(lon);

        PointF newPoint = new PointF((float) lat, (float) lon);

        return newPoint;

    }
}
