package utils.classes;

import android.location.Location;

/**
 * Bounding box of a set of locations: its north-west and south-east corners, its middle, and its
 * diagonal in metres (spread). All stay unset (null, 0) for an empty set.
 */
public class CenterCoordinateInfo {
    public Location topLeft;
    public Location bottomRight;
    public Location center;
    public double spread = 0.0;
}
