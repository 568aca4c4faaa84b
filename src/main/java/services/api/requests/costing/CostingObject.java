/*
 * Nests a Bicycle under the bicycle key of costing_object in trip requests.
 */
package services.api.requests.costing;

public class CostingObject {
    public Bicycle bicycle = new Bicycle();
}
