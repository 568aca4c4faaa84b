/*
 * Taxonomy term pairing an id with its value object.
 */
package models.routestack.team;

public class RoutestackTaxonomyTerm {
    public String id;
    public RoutestackTaxonomyTermValue value;
}
