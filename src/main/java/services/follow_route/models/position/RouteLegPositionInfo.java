/*
 * Holds the RouteLegInfo for the current, previous and next leg around a position; each may be
 * null.
 */
package services.follow_route.models.position;

import javax.annotation.Nullable;

public class RouteLegPositionInfo {
    @Nullable
    public RouteLegInfo current;
    @Nullable
    public RouteLegInfo previous;
    @Nullable
    public RouteLegInfo next;
}
