/*
 * Group with an id and a name, both defaulting to empty strings.
 */
package models.routestack;

public class RoutestackGroup {
    public String id = "";
    public String name = "";
}
