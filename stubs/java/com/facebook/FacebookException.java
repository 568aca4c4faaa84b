// Stand-in for com.facebook.FacebookException (Facebook SDK facebook-core): an error from the SDK.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
