/*
 * Sign-in result callback; FacebookAuth's onFail always gets a null user and, on cancel, a null
 * exception.
 */
package com.cyrerix.www.wlo_aya.Authentication.Callbacks;

import com.google.firebase.auth.FirebaseUser;

public interface LoginAuthListener {
    public void onSuccess(FirebaseUser user);
    public void onFail(FirebaseUser user, Exception ex);
}
