package com.cyrerix.www.wlo_aya.Authentication.Callbacks;

/**
 * GoogleAuth.revokeAccess calls onSuccess with null, or onFail with the task's exception.
 */
public interface RevokeAuthListener {
    public void onSuccess(Exception ex);
    public void onFail(Exception ex);
}
