// Stand-in for Firebase Auth, a sign-in service that is not rebuilt here: it signs in whoever the token names.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(accessToken);
    }
}
