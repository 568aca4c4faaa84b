/*
 * Four taxonomies of a team, each read by Gson from a snake_case JSON key; a key absent from the
 * JSON leaves its field null.
 */
package models.routestack.team;

import com.google.gson.annotations.SerializedName;

public class RoutestackTeamTaxonomies {
    @SerializedName("route_interests") public RoutestackTeamTaxonomy routeInterests;
    @SerializedName("location_types") public RoutestackTeamTaxonomy locationTypes;
    @SerializedName("location_services") public RoutestackTeamTaxonomy locationServices;
    @SerializedName("route_themes") public RoutestackTeamTaxonomy routeThemes;
}
