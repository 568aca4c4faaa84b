/*
 * Groups the current, previous and next LegStep with the current Leg. Every field is nullable and
 * starts as null.
 */
package services.follow_route.models.position;

import javax.annotation.Nullable;

import models.route.plan.Leg;
import models.route.plan.LegStep;

public class LegStepInfo {
    @Nullable
    public LegStep currentStep;
    @Nullable
    public LegStep previousStep;
    @Nullable
    public LegStep nextStep;
    @Nullable
    public Leg currentLeg;
}
