/*
 * Finds list positions by junction node id or by leg ID, and formats kilometre distances as text.
 */
package helpers.followroute;

import java.util.List;

import models.Junction;

import utils.classes.ExpandedRouteLeg;

public class FollowRouteHelper {

    /**
     * Returns the first index whose node_id equals the junction's; gives -1 for a null junction or
     * when nothing matches.
     */
    public static int getIndexForJunction(Junction junction, List<Junction> list) {
        if (junction == null) {
            return -1;
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).node_id.equals(junction.node_id)) {
                return i;
            }
        }

        return -1;
    }

    public static int getIndexForExtendedRouteLeg(ExpandedRouteLeg target, List<ExpandedRouteLeg> list) {
        if (target == null) {
            return -1;
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).routeLeg.ID == target.routeLeg.ID) {
                return i;
            }
        }

        return -1;
    }

    public static String distanceToString(double distance, int numDecimals) {
        // Above 1 km the value is shown in km with numDecimals; otherwise it is shown in metres
        // with one decimal, so 1.234 gives "1.2 km" and 0.5 gives "500.0 m". Default-locale
        // formatting may use a comma as the separator.
        if(distance > 1)
            return String.format("%." + numDecimals + "f", distance) + " km";

        return String.format("%.1f", distance * 1000) + " m";
    }

    public static String distanceToString(double distance) {
        return distanceToString(distance, 1);
    }
}
