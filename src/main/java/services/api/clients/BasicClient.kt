/*
 * Builds request URLs by appending the resource directly to a mutable endpoint string.
 */
package services.api.clients

class BasicClient(var endpoint: String) : ApiClient() {
    override fun getEndpoint(resource: String): String {
        return endpoint + resource
    }
}
