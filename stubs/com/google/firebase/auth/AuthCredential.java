// Stand-in for Firebase Auth, a sign-in service that is not rebuilt here: it signs in whoever the token names.
package com.google.firebase.auth;

/** A provider's token, handed to FirebaseAuth.signInWithCredential. */
public class AuthCredential {
    final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
