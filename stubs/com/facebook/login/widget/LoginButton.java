// Stand-in for Facebook Login, a sign-in service that is not rebuilt here: the device answers its login intent.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

/** A click starts the login screen for a result, which the activity hands to its CallbackManager. */
public class LoginButton extends Button {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private final ArrayList<String> permissions = new ArrayList<>();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> {
            Context activity = getContext();
            while (!(activity instanceof Activity))
                activity = ((ContextWrapper) activity).getBaseContext();
            ((Activity) activity).startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", permissions),
                    CallbackManager.LOGIN_REQUEST_CODE);
        });
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions.clear();
        this.permissions.addAll(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }
}
