// Stand-in for Firebase Auth, a sign-in service that is not rebuilt here: it signs in whoever the token names.
package com.google.firebase.auth;

/** The result of a sign-in; the signed-in user is FirebaseAuth.getCurrentUser(). */
public interface AuthResult {
}
