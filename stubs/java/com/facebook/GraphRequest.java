// Stand-in for com.facebook.GraphRequest (Facebook SDK facebook-core): a Graph API request; there is no Graph API here, so it answers with an error.
package com.facebook;

public final class GraphRequest {
    private final String graphPath;

    public GraphRequest(AccessToken accessToken, String graphPath) {
        this.graphPath = graphPath;
    }

    public GraphResponse executeAndWait() {
        return new GraphResponse(null, new FacebookRequestError("The Graph API can't be reached for " + graphPath + "."));
    }
}
