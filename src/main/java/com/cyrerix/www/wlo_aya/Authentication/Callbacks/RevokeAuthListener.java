package com.cyrerix.www.wlo_aya.Authentication.Callbacks;

/**
 * GoogleAuth.revokeAccess only ever calls onSuccess, always passing null.
 */
public interface RevokeAuthListener {
    public void onSuccess(Exception ex);
    public void onFail(Exception ex);
}
