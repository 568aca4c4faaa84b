package services.api.clients;

import config.AppConfig;

/**
 * Client for the RouteStack API (routes, locations, nodes, teams). Resource paths such as
 * AppConfig.routeStackRoutes carry no leading slash; the host ends with one.
 */
public class RouteStackClient extends ApiClient {

    @Override
    protected String getEndpoint(String resource)
    {
        String endpoint = AppConfig.routestackHost + resource;
        return endpoint;
    }
}
