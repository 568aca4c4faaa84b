// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (play-services-auth): a signed-in Google account; sign-in never succeeds here, so none is made.
package com.google.android.gms.auth.api.signin;

/**
 * The library's account also gives getId, getIdToken and getPhotoUrl; this stub keeps only these
 * five strings.
 */
public final class GoogleSignInAccount {
    private final String email;
    private final String displayName;
    private final String givenName;
    private final String familyName;
    private final String serverAuthCode;

    GoogleSignInAccount(String email, String displayName, String givenName, String familyName, String serverAuthCode) {
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.serverAuthCode = serverAuthCode;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
