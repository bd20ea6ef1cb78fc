// Stand-in for Facebook Login, a sign-in service that is not rebuilt here: the device answers its login intent.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
