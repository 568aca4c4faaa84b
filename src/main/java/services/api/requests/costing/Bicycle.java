/*
 * Bicycle costing options placed in the trip request; each integer field defaults to 0.
 */
package services.api.requests.costing;

public class Bicycle {
    public int cycling_speed  = 0;
    public int shortest  = 0;
    public int ignore_access  = 0;
    public int ignore_restrictions  = 0;
}
