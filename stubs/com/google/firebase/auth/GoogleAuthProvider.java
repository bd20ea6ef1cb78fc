// Stand-in for Firebase Auth, a sign-in service that is not rebuilt here: it signs in whoever the token names.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
