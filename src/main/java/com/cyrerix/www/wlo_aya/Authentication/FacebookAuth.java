/*
 * Signs a user into Firebase through a Facebook login. registerCallBackForLoginButton ties a
 * LoginButton to the instance's CallbackManager, the host Activity forwards its results through
 * facebookActivityResult, and a successful Facebook login's access token is traded for a Firebase
 * credential whose outcome reaches the LoginAuthListener. getInstance keeps one instance per
 * Activity. Sign-out clears both the Firebase session and the Facebook login, while isLoggedIn
 * looks only at the Facebook access token.
 */
package com.cyrerix.www.wlo_aya.Authentication;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.cyrerix.www.wlo_aya.Authentication.Callbacks.CheckUserAuthListener;
import com.cyrerix.www.wlo_aya.Authentication.Callbacks.LoginAuthListener;

public class FacebookAuth extends Authentication {

    private static final String TAG = "FacebookAuthProvider";
    private FirebaseAuth mAuth;
    /**
     * Created with each instance, so a new Activity gets a new manager, and buttons registered on
     * an earlier instance stay tied to the old one.
     */
    private CallbackManager mCallbackManager;
    /**
     * Host Activity; it also scopes the sign-in completion listener, which is dropped once this
     * Activity stops.
     */
    Activity context;
    private static FacebookAuth instance;

    private FacebookAuth(Activity context){
        this.context = context;
        mCallbackManager = CallbackManager.Factory.create();
        mAuth = FirebaseAuth.getInstance();
    }

    @Override
    public void signOutFirebaseUser() {
        // Firebase is signed out through the base class and again through mAuth, then LoginManager
        // ends the Facebook session so isLoggedIn returns false afterwards.
        super.signOutFirebaseUser();
        if(mAuth != null)
            mAuth.signOut();
        LoginManager.getInstance().logOut();
    }

    /**
     * The instance is kept while the same Activity asks for it. Another Activity, such as the
     * login screen recreated, gets a fresh one bound to it, so the sign-in result reaches that
     * screen.
     */
    public static FacebookAuth getInstance(Activity context){
        if(instance == null || instance.context != context)
            instance = new FacebookAuth(context);
        return instance;
    }

    public void registerCallBackForLoginButton(LoginButton button, final LoginAuthListener listener){
        button.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "facebook:onSuccess:" + loginResult);
                handleFacebookAccessToken(loginResult.getAccessToken(), listener);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "facebook:onCancel");
                // Cancel is reported as a failure with both arguments null, so listeners must
                // handle a null exception.
                listener.onFail(null,null);
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d(TAG, "facebook:onError", exception);
                listener.onFail(null,exception);
            }
        });

    }

    public void facebookActivityResult(int requestCode, int resultCode, Intent data){
        // Must be called from the Activity's onActivityResult, or the button callbacks never fire.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void checkSignedInUser(CheckUserAuthListener listener){
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // A signed-out state arrives here as onSuccessCheck(null), never as onFailure.
        listener.onSuccessCheck(currentUser);
    }

    private void handleFacebookAccessToken(AccessToken token, final LoginAuthListener listener) {
        Log.d(TAG, "handleFacebookAccessToken:" + token);
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(context, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, pass the signed-in user to the listener
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            listener.onSuccess(user);
                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            listener.onFail(null,task.getException());
                        }
                    }
                });
    }

    public Boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A Firebase session can exist without a valid Facebook token and the other way round.
        return accessToken != null && !accessToken.isExpired();
    }

}
