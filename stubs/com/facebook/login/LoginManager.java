// Stand-in for the Facebook SDK's LoginManager: no sign-in service here; a login succeeds only
// with a user already set by a test's own call (AccessToken.setCurrentAccessToken), and is
// cancelled otherwise.
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i("LoginManager", "logIn " + permissions);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // The callback runs before the call returns; the real SDK answers after its login screen,
        // through CallbackManager.
        if (accessToken != null) {
            callback.onSuccess(new LoginResult(accessToken));
        } else {
            callback.onCancel();
        }
    }

    public void logOut() {
        Log.i("LoginManager", "logOut");
        AccessToken.setCurrentAccessToken(null);
    }
}
