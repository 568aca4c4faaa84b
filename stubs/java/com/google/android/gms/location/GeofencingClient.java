// Stand-in for com.google.android.gms.location.GeofencingClient (play-services-location): keeps the geofences it is given, with their pending intent, and reports success through a Task.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fences are only kept, not watched: no transition is ever sent to the pending intent. They
 * are kept for the whole process, as Play services keeps them across clients; adding a fence
 * with an id already kept replaces it.
 */
public class GeofencingClient {
    private static final class Registration {
        final Geofence geofence;
        final PendingIntent pendingIntent;

        Registration(Geofence geofence, PendingIntent pendingIntent) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
        }
    }

    private static final Map<String, Registration> registrations = new LinkedHashMap<>();

    GeofencingClient(Context context) {
    }

    public Task<Void> addGeofences(GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        if (pendingIntent == null) throw new NullPointerException("PendingIntent must be specified.");
        synchronized (registrations) {
            for (Geofence geofence : geofencingRequest.getGeofences()) {
                registrations.put(geofence.getRequestId(), new Registration(geofence, pendingIntent));
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(List<String> geofenceRequestIds) {
        synchronized (registrations) {
            for (String id : geofenceRequestIds) {
                registrations.remove(id);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (registrations) {
            registrations.values().removeIf(r -> r.pendingIntent.equals(pendingIntent));
        }
        return Tasks.forResult(null);
    }

    /**
     * Read-back for tests: the geofences kept now, in the order they were added.
     */
    public static List<Geofence> getRegisteredGeofences() {
        synchronized (registrations) {
            List<Geofence> result = new ArrayList<>();
            for (Registration r : registrations.values()) result.add(r.geofence);
            return result;
        }
    }

    /**
     * The kept geofence with this id, or null.
     */
    static Geofence findGeofence(String requestId) {
        synchronized (registrations) {
            Registration r = registrations.get(requestId);
            return r == null ? null : r.geofence;
        }
    }
}
