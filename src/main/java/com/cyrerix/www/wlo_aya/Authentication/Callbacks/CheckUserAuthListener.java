/*
 * Sign-in check callback; FacebookAuth only calls onSuccessCheck, passing a user that may be null.
 */
package com.cyrerix.www.wlo_aya.Authentication.Callbacks;

import com.google.firebase.auth.FirebaseUser;

public interface CheckUserAuthListener {
    public void onSuccessCheck(FirebaseUser user);
    public void onFailure(FirebaseUser user);
}
