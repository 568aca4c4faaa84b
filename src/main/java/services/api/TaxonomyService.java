/*
 * Resolves the current team and its taxonomy terms from the route API and answers lookups by
 * taxonomy type, term id and language. getTeam checks three sources in order: a static in-memory
 * team shared by all instances, then a file cache entry, then a blocking network request whose
 * body is written to the file cache. The other methods build on getTeam and return null when no
 * team is available.
 */
package services.api;

import com.android.volley.Request;

import config.AppConfig;

import enums.FilterTheme;

import helpers.LanguageHelper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.Nullable;

import models.routestack.team.RoutestackTaxonomyTerm;
import models.routestack.team.RoutestackTeam;
import models.routestack.team.RoutestackTeamTaxonomy;

import services.api.clients.RouteStackClient;
import services.system.filecache.CachedResponse;
import services.system.filecache.FileSystemCache;

public class TaxonomyService {
    private FileSystemCache fileCacheService = new FileSystemCache();
    private RouteStackClient client = new RouteStackClient();

    @Nullable
    private static RoutestackTeam team;

    //region TaxonomyType
    public enum TaxonomyType {
        LocationServices,
        LocationTypes,
        RouteInterests,
        RouteThemes
    }
    //endregion

    @Nullable
    public RoutestackTeam getTeam() {
        if (team != null) {
            return team;
        }

        // A cache hit is parsed and returned without setting the static team, so each call on this
        // path reads and parses the file again.
        CachedResponse response = this.fileCacheService.getCachedResponse("taxonomy_team");
        if (response != null) {
            return RoutestackTeam.fromJson(new String(response.getData()));
        }

        // This is a blocking request, so getTeam must not run on the main thread when no cached
        // copy exists.
        Future pendingRequest = this.client.makeSyncCall(String.format("%1$s/current", AppConfig.teams), Request.Method.GET, null);

        RoutestackTeam team = null;
        try {
            // Waits at most 10 seconds. A timeout, interruption or request failure leaves team
            // null.
            String jsonResponse = (String) pendingRequest.get(10, TimeUnit.SECONDS);

            this.fileCacheService.cacheResponse(jsonResponse.getBytes(), "taxonomy_team");
            team = RoutestackTeam.fromJson(jsonResponse);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } finally {
            // This runs in finally, so a failed fetch stores null and the next call tries the
            // cache and the network again.
            TaxonomyService.team = team;
        }

        return team;
    }

    @Nullable
    public RoutestackTeamTaxonomy getTaxonomies(TaxonomyType type) {
        RoutestackTeam team = getTeam();
        if (team == null) {
            return null;
        }

        switch (type) {
            case LocationServices:
                return team.taxonomies.locationServices;
            case LocationTypes:
                return team.taxonomies.locationTypes;
            case RouteThemes:
                return team.taxonomies.routeThemes;
            case RouteInterests:
                return team.taxonomies.routeInterests;
            default:
                return null;
        }
    }

    @Nullable
    public String getTaxonomie(TaxonomyType type, String id, LanguageHelper.AvailableLanguages language) {
        RoutestackTeamTaxonomy taxonomies = getTaxonomies(type);
        if (taxonomies == null) {
            return null;
        }

        // A linear search by term id: the first match returns its value in the requested language,
        // and no match gives null.
        for (RoutestackTaxonomyTerm term : taxonomies.terms) {
            if (term.id.equals(id)) {
                switch (language) {
                    case de:
                        return term.value.de;
                    case en:
                        return term.value.en;
                    case nl:
                        return term.value.nl;
                }
            }
        }

        return null;
    }

    @Nullable
    public String getIdFromTheme(FilterTheme theme) {
        RoutestackTeamTaxonomy taxonomies = getTaxonomies(TaxonomyType.RouteThemes);
        if (taxonomies == null) {
            return null;
        }

        for (RoutestackTaxonomyTerm term : taxonomies.terms) {
            // Compares the theme's enum name with each term's Dutch value, so a theme matches only
            // when its name equals that Dutch label exactly.
            if (term.value.nl.equals(theme.toString())) {
                return term.id;
            }
        }

        return null;
    }
}
