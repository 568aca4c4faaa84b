package exeptions;

/**
 * Carries the geofence error name as its message, and keeps the exception the geofencing client
 * failed with.
 */
public class FailedAddingGeofenceException extends Exception {
    private Exception originalException;

    public FailedAddingGeofenceException(String message) {
        super(message);
    }

    public void SetOriginalException(Exception originalException) {
        this.originalException = originalException;
    }
}
