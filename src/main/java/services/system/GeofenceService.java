/*
 * Tracks geofence entry and exit in software from location updates. Three static collections hold
 * the state: registered fences, the fences the user is inside now, and every fence ever entered.
 * updateUserLocation runs the entry check and then the exit check inside SemaphoreRunner. Each
 * check maps fence ids to GeoFencable objects through FollowRouteService's active route and
 * compares distances against a radius, gated by RepeatTriggerManager. triggerGeoFence only updates
 * state and broadcasts when AppConfig.ENABLE_MANUAL_GEOFENCE_TRIGGERING is on.
 */
package services.system;

import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.Geofence;

import config.AppConfig;

import helpers.GeofenceHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import models.interfaces.GeoFencable;

import nl.daldalin.app.MyApplication;

import services.follow_route.FollowRouteService;
import services.system.geofences.RepeatTriggerManager;

import utils.MyLogger;
import utils.SemaphoreRunner;

public class GeofenceService {
    /**
     * Created on the first getInstance call. All other state is static, so every instance shares
     * it.
     */
    private static GeofenceService instance;
    /**
     * Registered fences. Every lookup by request id scans this list, so ids of unregistered fences
     * are ignored by enteredGeofence and exitedGeoFence.
     */
    private static ArrayList<Geofence> activeGeoFences = new ArrayList<>();
    /**
     * Fences the user is inside now. enteredGeofence adds to it, exitedGeoFence removes from it,
     * and the exit check iterates it.
     */
    private static Set<Geofence> currentlyInGeofences = new HashSet<>();
    /**
     * Every fence ever entered. Nothing in this class removes from it, so hasTriggedFenceWithId
     * stays true after an exit.
     */
    private static Set<Geofence> triggeredGeofences = new HashSet<>();
    private static RepeatTriggerManager repeatTriggerManager = new RepeatTriggerManager();

    /**
     * Entry radius in metres, since Location.distanceTo returns metres. The exit check uses
     * GeofenceHelper.geofenceRadius instead.
     */
    public static float geofenceRadius = 120f;


    public static GeofenceService getInstance(){
        if (instance == null) {
            instance = new GeofenceService();
        }

        return instance;
    }

    public void addActiveFences(List<Geofence> fence){
        activeGeoFences.addAll(fence);
    }

    public void removeActiveFence(Geofence fence){
        activeGeoFences.remove(fence);
    }


    public void removeActiveFences(List<Geofence> fence){
        activeGeoFences.removeAll(fence);
    }

    /**
     * Returns the live static list, so callers see later changes and can modify it.
     */
    public List<Geofence> getActiveGeoFences(){
        return  activeGeoFences;
    }

    /**
     * Linear scan that returns the first fence whose request id matches, or null.
     */
    public Geofence getFenceWithRegionId(String id)
    {

        for(Geofence fence : activeGeoFences)
        {
            if(fence.getRequestId().equals(id))
            {
                return fence;
            }
        }

        return  null;
    }

    public void logCurrentFences(){
        StringBuilder fences = new StringBuilder("");
        for(Geofence fence : currentlyInGeofences)
        {
            fences.append("Fence: " + fence.getRequestId() +"\n");
        }

        MyLogger.instance.log(this,"---Current Fences---\n" +
            "------------------------\n" +
            fences +
            "---------------");
    }

    public void logActiveFences(){
        StringBuilder fences = new StringBuilder("");
        for(Geofence fence : activeGeoFences)
        {
            fences.append("Fence: " + fence.getRequestId() +"\n");
        }

        MyLogger.instance.log(this,"---Active Fences---\n" +
            "------------------------\n" +
            fences +
            "---------------");
    }

    /**
     * Scans the whole set and returns true if any triggered fence has this id.
     */
    public boolean hasTriggedFenceWithId(String id){
        boolean trigged  = false;

        for(Geofence fence : triggeredGeofences)
        {
            if(fence.getRequestId().equals(id))
            {
                trigged = true;
            }
        }

        return  trigged;
    }

    /**
     * Returns true when a currently entered fence has this id. The entry check uses it so a fence
     * already entered is not entered again.
     */
    @Deprecated
    public boolean currentylInFenceWithId(String id){
        boolean inFence  = false;

        for(Geofence fence : currentlyInGeofences)
        {
            if(fence.getRequestId().equals(id))
            {
                inFence = true;
            }
        }

        return  inFence;
    }

    /**
     * Resolves the id through the active route. It returns null when no route is active or the
     * route does not know the id.
     */
    public GeoFencable getGeoFencableWithRegionId(String id){
        if(FollowRouteService.getInstance().getActiveRoute() != null)
        {
            lib.geofencing.GeoFenceableInfo info = FollowRouteService.getInstance().getActiveRoute().getGeoFencableWithRegionId(id);
            return info == null ? null : info.geofenceable;
        }
        else{
            return  null;
        }
    }

    /**
     * Any type other than "EXITED_GEOFENCE" counts as an entry. The state sets are updated before
     * the broadcast, so receivers already see the new membership.
     */
    private void triggerGeoFence(Geofence geofence, String type){

        // With this flag off, location updates change no state and send no broadcast.
        if(AppConfig.ENABLE_MANUAL_GEOFENCE_TRIGGERING){

            MyLogger.instance.log(this, "Manualy trigger Gefence " + geofence.getRequestId() + ", event: " + type);

            String regionId = geofence.getRequestId();
            if ("EXITED_GEOFENCE".equals(type)) {
                exitedGeoFence(regionId);
            } else {
                enteredGeofence(regionId);
            }

            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("LOCATIONSERVICE.BROADCAST.GEOFENCE");
            broadcastIntent.putExtra("geofence_region_id", regionId );
            broadcastIntent.putExtra("geofence_event_type", type );

            MyApplication.getInstance().sendBroadcast(broadcastIntent);
        }
    }


    public void enteredGeofence(String fenceId) {

        Geofence fence = getFenceWithRegionId(fenceId);
        if(fence != null){
            currentlyInGeofences.add(fence);
            triggeredGeofences.add(fence);
        }
    }

    public void exitedGeoFence(String fenceId){
        Geofence fence = getFenceWithRegionId(fenceId);
        if(fence != null){
            if(currentlyInGeofences.contains(fence)){
                currentlyInGeofences.remove(fence);
            }
            
        }
    }


    /**
     * Null locations are ignored. Entry runs before exit, so a fence entered in this pass is also
     * checked against the exit radius in the same pass.
     */
    public void updateUserLocation(Location location) {
        if (location != null) {
            SemaphoreRunner.getInstance().runSync("GEO_FENCE_SERVICE", new SemaphoreRunner.SemaphoreRunnable() {
                @Override
                public Object run() {

                    MyLogger.instance.log(this, "Running \"updateUserLocation\" in GeofenceService");

                    checkIfUserEnteredGeofence(location);
                    checkIfUserExitedGeofence(location);

                    return null;
                }

                @Override
                public void failed(Exception e) {
                    MyLogger.instance.log(this, e);
                }
            });
        }
    }

    private void checkIfUserEnteredGeofence(Location currentLocation){
        // For example, with a radius of 120, a fencable 100 m away that passes the repeat gate and
        // is not yet entered is triggered as ENTERED_GEOFENCE.
        for(GeoFencable fencable : getGeoFencablesForFences(this.activeGeoFences))
        {
            if(fencable != null) {
                if (fencable.getLocation().distanceTo(currentLocation) <= geofenceRadius) {
                    if (repeatTriggerManager.shouldHandleGeofenceEvent(fencable.getIdentifier())) {
                        if(! currentylInFenceWithId(fencable.getIdentifier())){
                            Geofence activeFence = this.getFenceWithRegionId(fencable.getIdentifier());
                            triggerGeoFence(activeFence, "ENTERED_GEOFENCE");
                        }
                    }
                }
            }
        }
    }


    private void checkIfUserExitedGeofence(Location currentLocation) {
        // Iterates a copy because exitedGeoFence removes from currentlyInGeofences during the
        // loop. Iterating the set directly would throw ConcurrentModificationException.
        for(Geofence activeFence : new ArrayList<>(currentlyInGeofences))
        {
            //Get fence object from generic geofence
            GeoFencable fencable = getGeoFencableWithRegionId(activeFence.getRequestId());

            if(fencable != null) {
                // Strictly greater than the helper's radius. If that radius is 120, a user 120 m
                // away stays inside and one at 121 m exits.
                if (fencable.getLocation().distanceTo(currentLocation) > GeofenceHelper.geofenceRadius) {
                    if (repeatTriggerManager.shouldHandleGeofenceEvent(fencable.getIdentifier())) {

                        triggerGeoFence(activeFence, "EXITED_GEOFENCE");
                    }
                }


            }
        }
    }

    /**
     * Produces one entry per fence in order, with null wherever the id does not resolve on the
     * active route.
     */
    private List<GeoFencable> getGeoFencablesForFences(List<Geofence> fencesToOutput){

        List<GeoFencable> fencables = new ArrayList<GeoFencable>();
        for(Geofence fence : fencesToOutput)
        {
            fencables.add(getGeoFencableWithRegionId(fence.getRequestId()));
        }

        //Remove the first null value
        fencables.remove(null);
        return fencables;
    }


}
