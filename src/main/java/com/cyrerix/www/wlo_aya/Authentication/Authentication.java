/*
 * Base class whose helpers sign the current Firebase user out and return the signed-in user, or
 * null.
 */
package com.cyrerix.www.wlo_aya.Authentication;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class Authentication {

    public void signOutFirebaseUser(){
        FirebaseAuth.getInstance().signOut();
    }

    public FirebaseUser getFirebaseUser(){return FirebaseAuth.getInstance().getCurrentUser();}
}
