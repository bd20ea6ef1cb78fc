// Stand-in for Google Sign-In, a sign-in service that is not rebuilt here: the device answers its intent.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/** The signed-in account; the sign-in result Intent carries it under GoogleSignIn.EXTRA_ACCOUNT. */
public class GoogleSignInAccount implements Serializable {
    private final String id;
    private final String idToken;

    public GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
