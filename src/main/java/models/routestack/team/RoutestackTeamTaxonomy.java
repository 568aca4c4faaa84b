/*
 * Taxonomy with an id and its list of terms.
 */
package models.routestack.team;

import java.util.ArrayList;

public class RoutestackTeamTaxonomy {
    public String id;
    public ArrayList<RoutestackTaxonomyTerm> terms;
}
