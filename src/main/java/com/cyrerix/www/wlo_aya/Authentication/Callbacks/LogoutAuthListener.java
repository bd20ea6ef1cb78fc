/*
 * Sign-out callback; GoogleAuth.signOut calls onSuccess with null once Google sign-out completes.
 */
package com.cyrerix.www.wlo_aya.Authentication.Callbacks;

public interface LogoutAuthListener {
    public void onSuccess(Exception ex);
    public void onFail(Exception ex);
}
