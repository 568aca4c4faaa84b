/*
 * Speaks turn-by-turn route instructions through TTSService. For each position update,
 * checkForInstructionUpdate compares the current leg with the one last announced. A new leg resets
 * the distance flags and speaks the next leg's instruction, while the same leg gets reminders
 * below 500 m and below 75 m. The leg and both flags are read and written only inside the
 * SemaphoreRunner task.
 */
package services.follow_route.turn_by_turn;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.List;

import models.route.plan.RouteLeg;

import services.follow_route.DirectionDetectionService;
import services.follow_route.FollowRouteService;
import services.follow_route.models.position.RouteLegInfo;
import services.follow_route.models.position.RouteLegPositionInfo;
import services.system.TTSService;

import utils.MyLogger;
import utils.SemaphoreRunner;
import utils.classes.ExpandedRouteLeg;

public class InstructionService extends ContextWrapper {

    private TTSService ttsService;

    private RouteLeg currentRouteLeg = null;
    /**
     * Each flag allows one reminder per leg, and both are cleared when the leg changes.
     */
    private boolean secondNotification = false;
    private boolean lastNotification = false;

    public InstructionService(Context base) {
        super(base);

        this.ttsService = new TTSService(base);
    }

    public void checkForInstructionUpdate(List<ExpandedRouteLeg> passedRouteLegs, RouteLegPositionInfo info) {
        // Without current and next leg info there is nothing to compare, so the update is ignored.
        if(info == null || info.current == null || info.next == null) {
            return;
        }

        SemaphoreRunner.getInstance().runSync("check_for_update", new SemaphoreRunner.SemaphoreRunnable() {
            @Override
            public Object run() {
                // Leg identity is checked by reference, not with equals.
                if(info.current.routeLeg.routeLeg != currentRouteLeg) {
                    if(passedRouteLegs.contains(info.current.routeLeg)) {
                        // leg was already passed, do not announce it again
                        return null;
                    }
                    resetNotifications();
                    currentRouteLeg = info.current.routeLeg.routeLeg;
                    speakInstructions(info.next);
                } else {
                    if (info.current.distanceToEnd != null) {
                        // Only one reminder is spoken per call, so an update first seen under 75 m
                        // speaks the 500 m one and leaves the 75 m one for the next update.
                        if (info.current.distanceToEnd < 500 && !secondNotification) {
                            speakInstructions(info.current);
                            secondNotification = true;
                        } else if (info.current.distanceToEnd < 75 && !lastNotification) {
                            speakInstructions(info.current);
                            lastNotification = true;
                        }
                    }
                }

                return null;
            }

            @Override
            public void failed(Exception e) {
                MyLogger.instance.log(this, e);
            }
        });
    }

    private void speakInstructions(RouteLegInfo info) {
        String instruction = "";
        if(info.distanceToEnd == null) {
            return;
        }
        if(info.distanceToEnd != null || DirectionDetectionService.getInstance().attemptDetect() == FollowRouteService.CyclingDirection.reverse) {
            String roundedDistance = getSpokenDistance(info.distanceToEnd.floatValue());
            // Above 75 m the distance is put in front, e.g. 430.2 m gives "Over 450 meter"
            // followed by the instruction.
            instruction = info.distanceToEnd.floatValue() > 75 ? "Over " + roundedDistance + " " + info.routeLeg.routeLeg.instruction : info.routeLeg.routeLeg.instruction;

            this.ttsService.speak(instruction);
        }
    }

    private String getSpokenDistance(double distance) {
        if(distance < 1000) {
            int n = (int)Math.round(distance);
            // Rounds up to a multiple of 50: 430 gives x 30 and 450, while 500 gives x 50 and
            // stays 500.
            int x = n % 50 == 0 ? 50 : n % 50;
            return (n + (50 - x)) + " meter";
        } else {
            // Rounds to whole kilometres the normal way, so 1499 m gives 1 kilometer.
            double km = (double)distance / 1000.0d;
            return (int)Math.round(km) + " kilometer";
        }
    }

    private void resetNotifications() {
        this.secondNotification = false;
        this.lastNotification = false;
    }

}
