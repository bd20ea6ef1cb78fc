package com.cyrerix.www.wlo_aya.Authentication;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.cyrerix.www.wlo_aya.Authentication.Callbacks.CheckUserAuthListener;
import com.cyrerix.www.wlo_aya.Authentication.Callbacks.LoginAuthListener;
import com.cyrerix.www.wlo_aya.Authentication.Callbacks.LogoutAuthListener;
import com.cyrerix.www.wlo_aya.Authentication.Callbacks.RevokeAuthListener;
import com.cyrerix.www.wlo_aya.R;

/**
 * Runs Google Sign-In and then signs the account into Firebase Auth.
 */
public class GoogleAuth extends Authentication {

    private static final String TAG = "GoogleAuthProvider";
    private GoogleSignInClient gsc;
    private FirebaseAuth fAuth;
    Activity context;
    private static GoogleAuth instance;

    private GoogleAuth(Activity context){
        this.context = context;
        // The ID token is requested for the web client id so that firebaseAuthWithGoogle has a
        // token Firebase can verify.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(this.context.getString(R.string.def_web_client_id))
                .requestEmail()
                .build();
        gsc = GoogleSignIn.getClient(this.context,gso);

        fAuth = FirebaseAuth.getInstance();
    }

    /**
     * The instance is kept while the same Activity asks for it. Another Activity, such as the
     * login screen recreated, gets a fresh client bound to it, so the sign-in result and its
     * listeners reach that screen. signOut also clears instance, but revokeAccess does not.
     */
    public static GoogleAuth getInstance(Activity context){
        if(instance == null || instance.context != context)
            instance = new GoogleAuth(context);
        return instance;
    }

    /**
     * RC_SIGN_IN must match the request code the Activity checks before passing the result to
     * loginActivityResult.
     */
    public void signIn(int RC_SIGN_IN){
        Intent signInIntent = gsc.getSignInIntent();
        context.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct, final LoginAuthListener listener) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        // Only the ID token is passed; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // The listener is bound to context, so the result is dropped if that Activity stops first.
        fAuth.signInWithCredential(credential)
                .addOnCompleteListener(context, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, pass the signed-in user to the listener
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = fAuth.getCurrentUser();
                            listener.onSuccess(user);
                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            listener.onFail(null,task.getException());
                        }
                    }
                });
    }

    public void checkSignedInUser(CheckUserAuthListener listener){
        FirebaseUser currentUser = fAuth.getCurrentUser();
        listener.onSuccessCheck(currentUser);
    }

    /**
     * Firebase sign-out happens at once. The listener fires only after the Google sign-out task
     * completes.
     */
    public void signOut(final LogoutAuthListener listener){
        // Firebase sign out
        fAuth.signOut();

        // Google sign out
        gsc.signOut().addOnCompleteListener(context,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Runs whether the Google task succeeded or failed, and onFail is never
                        // used. The next getInstance then recreates the client.
                        listener.onSuccess(null);

                        // delete the instance
                        instance = null;
                    }
                });
    }

    /**
     * Also disconnects the app from the Google account. Unlike signOut, a failed task reaches
     * onFail, and the instance is kept.
     */
    public void revokeAccess(final RevokeAuthListener listener) {
        // Firebase sign out
        fAuth.signOut();

        gsc.revokeAccess().addOnCompleteListener(context,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful())
                            listener.onSuccess(null);
                        else
                            listener.onFail(task.getException());
                    }
                });
    }

    /**
     * data comes from the sign-in Activity result. An ApiException goes straight to onFail.
     * Success only starts the Firebase sign-in, whose result reaches the listener later.
     */
    public void loginActivityResult(Intent data, LoginAuthListener listener) {
        // The Task returned from this call is always completed, no need to attach
        // a listener.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // Google Sign In was successful, authenticate with Firebase
            GoogleSignInAccount account = task.getResult(ApiException.class);
            firebaseAuthWithGoogle(account,listener);
        } catch (ApiException e) {
            // Google Sign In failed, report it to the listener
            Log.w(TAG, "Google sign in failed", e);
            listener.onFail(null,e);
        }
    }
}
