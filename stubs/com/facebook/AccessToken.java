// Stand-in for Facebook Login, a sign-in service that is not rebuilt here: the device answers its login intent.
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    /** Tokens here carry no expiry. */
    public boolean isExpired() {
        return false;
    }
}
