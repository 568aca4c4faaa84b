// Stand-in for com.facebook.FacebookRequestError (Facebook SDK facebook-core): why a Graph API request failed.
package com.facebook;

public final class FacebookRequestError {
    private final String errorUserMessage;

    FacebookRequestError(String errorUserMessage) {
        this.errorUserMessage = errorUserMessage;
    }

    public String getErrorUserMessage() {
        return errorUserMessage;
    }
}
