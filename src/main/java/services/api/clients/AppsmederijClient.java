/*
 * Sends every ApiClient call to the host from AppConfig.GetAppsmederijHost instead of
 * routestackHost.
 */
package services.api.clients;

import config.AppConfig;

public class AppsmederijClient extends ApiClient {

    @Override
    protected String getEndpoint(String resource)
    {
        String endpoint = AppConfig.GetAppsmederijHost() + resource;
        return endpoint;
    }
}
