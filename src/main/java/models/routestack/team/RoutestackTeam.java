/*
 * Team record parsed from JSON with Gson, mapping "_id" and "tenant_id", carrying branding
 * entries, groups and taxonomies; fromJson builds a new Gson per call.
 */
package models.routestack.team;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import models.branding.Branding;
import models.routestack.RoutestackGroup;

public class RoutestackTeam {
    @SerializedName("_id") public String id;
    @SerializedName("tenant_id") public String tenantId;
    public String name;
    public Branding[] branding;

    public RoutestackGroup[] groups;
    public RoutestackTeamTaxonomies taxonomies;

    public static RoutestackTeam fromJson(String json) {
        return new Gson().fromJson(json, RoutestackTeam.class);
    }
}
