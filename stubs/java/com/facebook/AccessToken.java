// Stand-in for com.facebook.AccessToken (Facebook SDK facebook-core): a Facebook login token; no one is ever logged in here.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    private final String token;
    private final Date expires;

    AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    /**
     * Always null: Facebook login never succeeds in this host.
     */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
