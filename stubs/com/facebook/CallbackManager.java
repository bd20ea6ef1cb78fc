// Stand-in for Facebook Login, a sign-in service that is not rebuilt here: the device answers its login intent.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

/** Hands the login screen's result to the callback a LoginButton registered. */
public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;
    /** The login result Intent holds the access token under this key. */
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null)
            return false;
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else if (token == null) {
            loginCallback.onError(new FacebookException("The login result holds no access token"));
        } else {
            AccessToken accessToken = new AccessToken(token);
            AccessToken.setCurrentAccessToken(accessToken);
            loginCallback.onSuccess(new LoginResult(accessToken));
        }
        return true;
    }
}
