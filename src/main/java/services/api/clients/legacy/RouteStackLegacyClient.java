/*
 * Sends ApiClient requests to AppConfig.routestackV2Host by appending each resource path to that
 * host.
 */
package services.api.clients.legacy;

import config.AppConfig;

import services.api.clients.ApiClient;

public class RouteStackLegacyClient extends ApiClient {

    @Override
    protected String getEndpoint(String resource) {
        return AppConfig.routestackV2Host + resource;
    }
}
