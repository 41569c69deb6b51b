/*
 * Bridges Facebook login, game requests and link sharing for the game. init stores the activity
 * and registers one login callback, whose three outcomes all reach the game through
 * sendLoginResult. The activity must forward onActivityResult here so that a login started by
 * login() reaches that callback. init has to come before login, invite, share and
 * onActivityResult, which use the stored activity and CallbackManager.
 */
package main.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Collections;

import main.InterfaceCall;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelper {
    /**
     * The login's outcome goes to the game under this cmdid, the one left free among the SDK ids.
     */
    public static final int CMD_FACEBOOK_LOGIN = 207;
    private static FacebookHelper instance;
    private Activity activity;
    private CallbackManager callbackManager;

    public static FacebookHelper getInstance() {
        if (instance == null) {
            instance = new FacebookHelper();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        // Each init makes a new CallbackManager and registers a new callback with LoginManager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                sendLoginResult("success", loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId());
            }

            @Override
            public void onCancel() {
                sendLoginResult("cancel", "", "");
            }

            @Override
            public void onError(FacebookException error) {
                // The exception's details are dropped, so the game only sees status "error" with
                // an empty token and userId.
                sendLoginResult("error", "", "");
            }
        });
    }

    /**
     * Answers {"status": "success" | "cancel" | "error", "token": ..., "userId": ...}.
     */
    private void sendLoginResult(String status, String token, String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status).put("token", token).put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InterfaceCall.sendMessageToCocos(CMD_FACEBOOK_LOGIN, jsonObject);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callbackManager is null until init runs, so this must not be reached before init.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void login() {
        // Only the public_profile read permission is requested.
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * content: {"message": ...}
     */
    public void invite(String content) throws JSONException {
        // getString throws JSONException when content is not JSON or has no "message", and the
        // dialog is then not shown.
        String message = new JSONObject(content).getString("message");
        GameRequestDialog.show(activity, new GameRequestContent.Builder().setMessage(message).build());
    }

    /**
     * content: {"url": ...}
     */
    public void share(String content) throws JSONException {
        String url = new JSONObject(content).getString("url");
        ShareDialog.show(activity, new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
    }
}
