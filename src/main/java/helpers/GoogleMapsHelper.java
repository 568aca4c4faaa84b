/*
 * Maps a coordinate span to a map zoom level by finding the nearest value in a fixed scale table.
 */
package helpers;

import java.util.HashMap;
import java.util.Map;

public class GoogleMapsHelper {

    /**
     * Each key is double the one above it as the zoom drops by one level, from 20 at the smallest
     * key down to 1.
     */
    public static final Map<Double, Integer> levels = new HashMap<Double, Integer>() {
        {
            put(1128.49722, 20);
            put(2256.99444, 19);
            put(4513.98888, 18);
            put(9027.977761, 17);
            put(18055.95552, 16);
            put(36111.91104, 15);
            put(72223.82209, 14);
            put(144447.6442, 13);
            put(288895.2884, 12);
            put(577790.5767, 11);
            put(1155581.153, 10);
            put(2311162.307, 9);
            put(4622324.614, 8);
            put(9244649.227, 7);
            put(18489298.45, 6);
            put(36978596.91, 5);
            put(73957193.82, 4);
            put(147914387.6, 3);
            put(295828775.3, 2);
            put(591657550.5, 1);
        }
    };

    /**
     * Scales span by 85, then picks the key with the smallest absolute distance; for example, span
     * 100 gives 8500, whose nearest key is 9027.977761, so zoom 17. On a tie the key met later in
     * HashMap order wins. A NaN span leaves key at -1, so the default of 11 is returned.
     */
    public static int getZoomLevelForSpread(double span) {
        int zoomLevel = 11;
        Double key = -1d;

        // multiply span with a standard parallel
        span *= 85;

        Double delta = Double.MAX_VALUE;
        for (Double level: levels.keySet()) {
            double absValue = Math.abs(level - span);
            delta = Math.min(absValue, delta);
            if(delta == absValue)
                key = level;
        }

        if(key != -1d && levels.containsKey(key)) {
            try {
                zoomLevel = levels.get(key);
            } catch (NullPointerException e) {
                zoomLevel = 11;
            }
        }

        return zoomLevel;
    }
}
