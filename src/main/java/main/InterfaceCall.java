/*
 * Connects a Cocos2d-x JavaScript game to Android platform services such as splash overlay,
 * clipboard, intents, AES, Firebase, AppsFlyer, Facebook and Google Play Billing. Requests enter
 * through sendMessageToPlatform, which hands them to call; call switches on the numeric id and
 * later answers under the caller's cmdid. Each answer is wrapped as {"cmdid","data"} JSON and
 * evaluated on the GL thread as a cc.director.emit event. Shared static state links the parts:
 * EXTERNAL_CALL is the first instance built, and context is the activity set in init, which must
 * run before any command that touches it. Preferences carry a pending recording cmdid and a
 * deep-link URI between lifecycle callbacks and later calls.
 */
package main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import main.utils.AesUtils;
import main.utils.AppUtils;
import main.utils.AppsFlyerHelper;
import main.utils.FacebookHelper;
import main.utils.NetworkMonitor;
import main.utils.PreferenceHelper;
import main.utils.SplashOverlay;
import main.utils.WebViewActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterfaceCall extends SDKClass {
    public static final String TAG = "InterfaceCall";
    /**
     * Text that onRestart sends under the cmdid stored by CMD_START_RECORDING.
     */
    public static final String MSG_RETURN_GAME = "game returned";
    /**
     * cocos call android
     */
    public static final int CMD_OPEN_SPLASH = 0;
    /**
     * call's switch matches on these ids, so changing a value changes which incoming request
     * reaches which case.
     */
    public static final int CMD_CLOSE_SPLASH = 1;
    public static final int CMD_RECORD_AUDIO = 2;
    public static final int CMD_STOP_AUDIO = 3;
    public static final int CMD_PLAY_AUDIO = 4;
    public static final int CMD_SHARE_ROOM = 5;
    public static final int CMD_SHARE_REPLAY = 6;
    public static final int CMD_SHARE_RESULT = 7;
    public static final int CMD_WECHAT_PAY = 8;
    public static final int CMD_GET_APP_INFO = 9;

    public static final int CMD_CHECK_URL = 10;
    public static final int CMD_GET_BATTERY = 11;
    public static final int CMD_SET_JPUSH_ALIAS = 12;
    public static final int CMD_OPEN_URL = 13;
    public static final int CMD_RESTART_APP = 14;
    public static final int CMD_ADD_SHORTCUT = 15;
    public static final int CMD_VIBRATE = 18;
    public static final int CMD_MONITOR_NETWORK = 19;
    public static final int CMD_SHARE_TIMELINE = 20;
    public static final int CMD_COPY_TO_CLIPBOARD = 21;
    public static final int CMD_CHECK_APPS_INSTALL = 22;
    public static final int CMD_UPLOAD_PICTURE = 23;
    public static final int CMD_GET_DEEPLINK_URI = 24;
    public static final int CMD_SOCKET_CONNECT = 25;
    public static final int CMD_GET_LOCATION = 26;
    public static final int CMD_ENCRYPT_AES = 27;
    public static final int CMD_DECRYPT_AES = 28;
    public static final int CMD_START_RECORDING = 29;
    public static final int CMD_READ_CLIPBOARD = 30;
    public static final int CMD_SHARE_TEXT_TO_WECHAT = 31;
    public static final int CMD_QRCODE_SCAN = 37;
    public static final int CMD_INVOKE_METHOD = 40;
    public static final int CMD_OPEN_GPS = 41;//开启GPS
    public static final int CMD_WEBVIEW_OPEN = 44;//打开webView
    public static final int CMD_WEBVIEW_CLOSE = 45;//关闭webView
    public static final int CMD_CHARGING_STATUS = 46;//判断设备是否充电
    public static final int CMD_WEBVIEW_CALL_JS = 47;//web回调cocos
    public static final int CMD_SYSTEM_SHARE_TEXT = 48;//系统分享
    public static final int CMD_SYSTEM_SEND_MESSAGE = 49;//系统短信
    public static final int CMD_UPDATE_APK = 50;

    public static final int CMD_CUSTOMER_SERVICE = 35;     //联系客服

    public static final int CMD_SCREEN_PIC = 103;//截图分享

    //appsflyer 数据分析 api

    public static final int CMD_FIREBASE_LOG = 201;//firebase 记录事件
    public static final int CMD_FIREBASE_SET_USER_PRO = 202;//firebase 设置用户属性
    public static final int CMD_FIREBASE_SET_USER_ID = 203;//firebase 设置用户ID
    public static final int CMD_AF_EVENT = 204;//appsflyer 事件
    public static final int CMD_AF_GET_USERID = 205;//appsflyer 获取用户uid
    public static final int CMD_AF_SET_CUSTOM = 206;//appsflyer 设置自定义用户uid
    public static final int CMD_GOOGLE_PAY_ITEM = 200;

    public static final int CMD_FIREBASE_DEVICE_TOKEN = 208;//firebase 获取推送token
    public static final int CMD_FIREBASE_GET_EXTRA = 209;//firebase 获取推送携带信息
    public static final int CMD_FIREBASE_CLEAR_EXTRA = 210;//firebase 清空推送携带信息


    /**
     * Static, so every instance and every case in call shares it; it stays null until init runs,
     * and cases that use it need init to have run first.
     */
    public static Activity context;


    /**
     * Wraps content into a message of the form:
     * {
     *   "cmdid" : cmdid,
     *   "data" : content
     * }
     * and sends it to Cocos.
     * @param cmdid
     * @param content
     */
    public static void sendMessageToCocos(int cmdid, String content) {
        // Because JSONObject.put with a null value removes the key, a null content yields a
        // message holding only cmdid.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdid", cmdid);
            jsonObject.put("data", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (getInstance()!= null) getInstance().sendMessageToCocos(jsonObject);
    }

    /**
     * Same envelope, but data is a nested object, so it reaches the script as an object rather
     * than as quoted JSON text.
     */
    public static void sendMessageToCocos(int cmdid, JSONObject content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdid", cmdid);
            jsonObject.put("data", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (getInstance()!= null) getInstance().sendMessageToCocos(jsonObject);
    }


    /**
     * Passes a command with its cmdid and body to call().
     */
    public static void sendMessageToPlatform(int id,int cmdid, String content) {
        // Without an instance the request is only logged and dropped, and no reply goes back.
        if (getInstance() != null) {
            getInstance().call( id, cmdid, content);
        } else {
            Log.e(TAG, "InterfaceCall is null");
        }
    }

    /**
     * Logs when no instance exists but still returns null, so each caller here checks the result
     * before use.
     */
    public static InterfaceCall getInstance() {
        if (EXTERNAL_CALL == null) {
            Log.e(TAG, "error InterfaceCall not init");
        }
        return EXTERNAL_CALL;

    }

    /**
     * Holds the first InterfaceCall constructed; the constructor never replaces it, so later
     * instances do not receive static calls.
     */
    public static InterfaceCall EXTERNAL_CALL;

    public InterfaceCall() {
        if (EXTERNAL_CALL == null) {
            EXTERNAL_CALL = this;
        }
    }

    /**
     * id selects the action and cmdid is only echoed back, so the game can match a reply to its
     * request. Cases that return send either nothing or their own reply. Cases that break fall
     * through to the last line and send result, which stays "" unless the case set it.
     */
    public void call(int id,int cmdid, String content) {
        if (content != null) {
            Log.i(TAG, "cmd:" + id + "::cmdid:" + cmdid + "::body:" + content);
        }
        // Only CMD_CHARGING_STATUS, the Firebase extra cases and CMD_AF_GET_USERID change this, so
        // every other case that breaks replies with "".
        String result = "";
        switch (id) {
            case CMD_OPEN_SPLASH:
                // Breaks instead of returning, so the game also receives an empty reply under
                // cmdid.
                SplashOverlay.getInstance(context).show();
                break;
            case CMD_CLOSE_SPLASH:
                SplashOverlay.getInstance(context).hide();
                break;
            // This run of ids returns at once, so no reply reaches the game.
            case CMD_RECORD_AUDIO:
                return;
            case CMD_STOP_AUDIO:
                return;
            case CMD_PLAY_AUDIO:
                return;
            case CMD_SHARE_ROOM:
                return;
            case CMD_SHARE_REPLAY:
                return;
            case CMD_SHARE_RESULT:
                return;
            case CMD_WECHAT_PAY:
                return;
            case CMD_GET_APP_INFO: {
                // AppUtils.getAppInfo's result goes out with no processing.
                sendMessageToCocos(cmdid, AppUtils.getAppInfo());
                return;
            }
            case CMD_CHECK_URL: {
                return;
            }
            case CMD_GET_BATTERY:
                // Returns without a reply here; the cmdid is handed on so the battery code can
                // answer under it.
                AppUtils.initBatteryFilter(cmdid);
                return;
            case CMD_SET_JPUSH_ALIAS: {
                return;
            }
            case CMD_OPEN_URL: {
                try {
                    // Expects {"url": ...}. On bad JSON the error is only printed, and the break
                    // still sends an empty reply.
                    JSONObject jsonObject = new JSONObject(content);
                    String url = jsonObject.getString("url");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            case CMD_RESTART_APP: {
                Log.i(TAG, "call: restart app");
                AppUtils.restartApp();
                return;
            }

            case CMD_ADD_SHORTCUT: {
                return;
            }


            case CMD_VIBRATE: {
                long du = 0;
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // optLong returns 0 when "du" is missing. du also stays 0 when content is not
                    // JSON, so vibrate(0) still runs in that case.
                    du = jsonObject.optLong("du");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppUtils.vibrate(du);
                break;
            }
            case CMD_MONITOR_NETWORK:
                // The cmdid is passed to the monitor, so any later network replies go out under
                // it.
                NetworkMonitor.getInstance(cmdid).startMonitoring();
                return;
            case CMD_COPY_TO_CLIPBOARD: {
                // on failure the title, if any was read, is copied instead
                String title = "";
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The title is read before the url, so it is set when the url is missing. For
                    // {"title":"Room 12"}, getString throws and "Room 12" is copied.
                    title = jsonObject.optString("title");
                    String url = jsonObject.getString("url");
                    AppUtils.copyToClipboard(url);
                } catch (Exception e) {
                    AppUtils.copyToClipboard(title);
                    e.printStackTrace();
                }
                // A break here means an empty reply follows the copy, whether or not it succeeded.
                break;
            }
            case CMD_CHECK_APPS_INSTALL:
                Log.d(TAG, "call:CMD_CHECK_APPS_INSTALL " + content);
                try {
                    JSONObject jsonObject = new JSONObject();
                    // content must be a JSON array of objects that each hold "appurl". Any bad
                    // element aborts the whole request, and no reply goes out.
                    JSONArray jsonArray = new JSONArray(content);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        String appurl = jsonObject.getString("appurl");
                        boolean isInstalled = AppUtils.isPackageInstalled(appurl);
                        // Only installed entries get a flag. For [{"appurl":"a"},{"appurl":"b"}]
                        // with only a installed, the reply is
                        // [{"appurl":"a","isInstalled":1},{"appurl":"b"}]. The game must treat a
                        // missing key as not installed.
                        if (isInstalled) {
                            jsonObject.put("isInstalled", 1);
                            jsonArray.put(i, jsonObject);
                        }
                    }
                    Log.d(TAG, "call: " + jsonArray.toString());
                    sendMessageToCocos(cmdid, jsonArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            // Read-and-clear: the value is sent before removal, so it is delivered once. onResume
            // stores an intent's data only once, so it does not come back.
            case CMD_GET_DEEPLINK_URI:
                String uri = PreferenceHelper.getString("uri");
                Log.e(TAG, "call: read deeplink &clear " + uri);
                sendMessageToCocos(cmdid, uri);
                PreferenceHelper.remove("uri");
                return;
            case CMD_GET_LOCATION: {
                // The request is posted to the UI thread and returns with no reply here. cmdid is
                // given to AppUtils.requestLocation so that it can answer later.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.requestLocation(cmdid);
                    }
                });
                return;
            }
            case CMD_ENCRYPT_AES: {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String contentAES = jsonObject.getString("content");
                    // optString gives "" when "key" is absent. Any key shorter than 16 characters,
                    // "" included, is replaced by the fixed default, so
                    // {"content":"x","key":"abc"} encrypts with the default. A key of 20
                    // characters is passed through unchanged.
                    String secretKey = jsonObject.optString("key");
                    if (secretKey.length() < 16) {
                        secretKey = "YOUR_AES_KEY_16B";
                    }
                    String resultEncrypt = AesUtils.encrypt(contentAES, secretKey);
                    sendMessageToCocos(cmdid, resultEncrypt);
                    // Success returns after sending the ciphertext. Any listed exception is
                    // printed instead and breaks to an empty reply, so "" means failure.
                    return;
                } catch (JSONException | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | NoSuchPaddingException e) {
                    e.printStackTrace();
                }
                break;
            }
            case CMD_DECRYPT_AES: {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String contentEncrypted = jsonObject.getString("content");
                    String secretKey = jsonObject.optString("key");
                    // Same key rule as encryption, so text encrypted with a short or missing key
                    // decrypts only through this same fallback.
                    if (secretKey.length() < 16) {
                        secretKey = "YOUR_AES_KEY_16B";
                    }
                    String resultDecryt = AesUtils.decrypt(contentEncrypted, secretKey);
                    sendMessageToCocos(cmdid, resultDecryt);
                    // As with encryption, a failure such as bad padding or a wrong key ends in the
                    // empty reply after the break.
                    return;
                } catch (JSONException | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | NoSuchPaddingException e) {
                    e.printStackTrace();
                }
                break;
            }
            case CMD_START_RECORDING: {
                // The id is saved to preferences instead of being answered now. onRestart replies
                // under it once the activity comes back to the foreground.
                PreferenceHelper.putInt("cmdid", cmdid);
                return;
            }
            case CMD_READ_CLIPBOARD: {
                // The clipboard is read on the UI thread. Any exception is logged only, and then
                // no reply goes out.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sendMessageToCocos(cmdid, AppUtils.getClipboardText());
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    }
                });

                return;
            }

            case CMD_QRCODE_SCAN:
                return;
            case CMD_INVOKE_METHOD: {
                return;
            }
            case CMD_WEBVIEW_OPEN: {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String url = jsonObject.getString("url");
                    // Both "url" and "isShowBar" are required. When isShowBar is false nothing
                    // opens, and any error is printed. In every case no reply is sent.
                    boolean isShowBar = jsonObject.getBoolean("isShowBar");
                    if (isShowBar) {
                        // The class is resolved from the application context, but the start is
                        // done by the activity held in context.
                        Intent webViewIntent = new Intent(context.getApplicationContext(), WebViewActivity.class);
                        webViewIntent.putExtra("url", url);
                        context.startActivity(webViewIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case CMD_WEBVIEW_CLOSE: {
                return;
            }
            case CMD_WEBVIEW_CALL_JS: {
                return;
            }
            case CMD_SYSTEM_SHARE_TEXT: {
                // These helpers send their own reply: "0" once the activity is started, "1" on bad
                // JSON.
                RXY_systemShareText( cmdid, content);
                return;
            }
            case CMD_SYSTEM_SEND_MESSAGE:{
                RXY_systemSendMessage( cmdid,content);
                return;
            }
            case CMD_OPEN_GPS:
                AppUtils.openLocationSettings(context);
                return;
            case CMD_UPDATE_APK:{
                return;
            }
            case CMD_CHARGING_STATUS:{
                // The return value is turned into text with String.valueOf, and the break sends it
                // as the reply.
                result = String.valueOf(AppUtils.getBatteryStatus());
                break;
            }
            //截图分享
            case CMD_SCREEN_PIC:
                return;

            case CMD_FIREBASE_LOG: {
                try {
                    // "data" must itself be JSON object text, because RXY_firebaselogEvents parses
                    // it again. The reply "0" is sent only if everything succeeded; on failure
                    // nothing goes back.
                    JSONObject jsonObject = new JSONObject(content);
                    String type = jsonObject.getString("eventName");
                    String data = jsonObject.getString("data");
                    RXY_firebaselogEvents(type, data);
                    sendMessageToCocos(cmdid, "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case CMD_FIREBASE_SET_USER_PRO: {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Both keys are required. A missing one skips the call to Firebase and the
                    // reply.
                    String prokey = jsonObject.getString("prokey");
                    String provalue = jsonObject.getString("provalue");
                    RXY_firebaseSetUserProp(prokey, provalue);
                    sendMessageToCocos(cmdid, "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case CMD_FIREBASE_SET_USER_ID: {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String uid = jsonObject.getString("uid");
                    RXY_firebaseSetUserID(uid);
                    sendMessageToCocos(cmdid, "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            case CMD_FIREBASE_DEVICE_TOKEN: {

              // The token comes back later, from the success listener; when the token request
              // fails the game gets no reply.
              RXY_getFirebaseMsgToken(cmdid);

                return;
            }
            case CMD_FIREBASE_GET_EXTRA: {
              // Yields AppActivity.intentParam as text, or "" when it is null.
              result = RXY_getFirebaseExtra();
                break;
            }
            case CMD_FIREBASE_CLEAR_EXTRA: {
               RXY_clearFirebaseExtra();
               // The extra is cleared first, then "0" is sent through the break.
               result = "0";
                break;
            }
            case CMD_GOOGLE_PAY_ITEM:
                // Every answer comes from the billing callbacks started in RXY_StartCheckOut.
                RXY_StartCheckOut(context,cmdid,content);
                return;

            case CMD_AF_EVENT:
                try {
                    // Same shape as CMD_FIREBASE_LOG, except that data goes to AppsFlyer as a
                    // string. The reply is "0" on success and nothing on failure.
                    JSONObject jsonObject = new JSONObject(content);
                    String eventType = jsonObject.getString("eventName");
                    String eventData = jsonObject.getString("data");
                    AppsFlyerHelper.getInstance().trackEvent(eventType, eventData);
                    sendMessageToCocos(cmdid, "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case CMD_AF_SET_CUSTOM:
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String uid = jsonObject.getString("uid");
                    AppsFlyerHelper.getInstance().setCustomerUserId(uid);
                    sendMessageToCocos(cmdid, "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case CMD_AF_GET_USERID:
                // The AppsFlyer id becomes result, and the break sends it.
                result = AppsFlyerHelper.getInstance().getAppsFlyerUid();
                break;
            case CMD_CUSTOMER_SERVICE:{
                return;
            }
            // Ids with no case, such as CMD_SHARE_TIMELINE or CMD_SOCKET_CONNECT, end here with no
            // reply.
            default:
                return;

        }
        // Reached only by cases that break; see result above for what is sent.
        sendMessageToCocos(cmdid, result);
    }

    @Override
    public void init(Context context) {
        // The super call comes first, so SDKClass has its context before getContext is used later
        // for replies. The context must be an Activity, or the casts here throw.
        super.init(context);
        this.context = (Activity) context;
        FacebookHelper.getInstance().init((Activity) context);
        // The flag is set through the static field just assigned, so the screen stays on for as
        // long as this activity's window is visible.
        InterfaceCall.context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to FacebookHelper so its login and share flows can finish.
        FacebookHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: I' back!");

        // The check treats -1 as nothing stored. The stored id is removed once answered, so only
        // the first restart after a recording request sends MSG_RETURN_GAME.
        int cmdid = PreferenceHelper.getInt("cmdid");
        if (cmdid != -1) {
            sendMessageToCocos(cmdid, MSG_RETURN_GAME);
            PreferenceHelper.remove("cmdid");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a deep link that arrives through the intent gets stored
        // whenever the app comes back.
        RXY_checkDeepLink();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The splash overlay is shown on every start; the game hides it through CMD_CLOSE_SPLASH.
        SplashOverlay.getInstance(context).show();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and up, the VM policy is replaced with one built with no checks set.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

        Log.i(TAG,"mFirebaseAnalyticsmFirebaseAnalyticsmFirebaseAnalytics");

        // Called on each onStart, not only once, so AppsFlyerHelper.init runs again each time the
        // activity returns to view.
        AppsFlyerHelper.getInstance().init(context);


    }

    /**
     * Stores the launching intent's data, if any, for CMD_GET_DEEPLINK_URI, then clears it from the
     * intent so a later resume does not store it again. An intent without data leaves any earlier
     * stored value as it is.
     */
    private void RXY_checkDeepLink() {
        Log.d("uriString", "运行了checkDeepLink");
        // This reads the activity's current intent, so only data on that intent is seen.
        Intent intent = context.getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String uriString = uri.toString();
            PreferenceHelper.putString("uri", uriString);
            // Clearing the data is what keeps the next resume from storing the same link again
            // after CMD_GET_DEEPLINK_URI removed it.
            intent.setData(null);
            Log.d(TAG, "checkDeepLink: Uri " + uriString);
        }
    }

    /**
     * content should be json, for example:
     * {
     * "cmdid" : "1",
     * "data" : "data"
     * }
     * @param jsonObject
     */
    public void sendMessageToCocos(JSONObject jsonObject) {
        // Replies go through the SDKClass context cast to Cocos2dxActivity. When it is null the
        // message is dropped without a log.
        Cocos2dxActivity activity = (Cocos2dxActivity) getContext();
        if (activity != null) {
            // The JavaScript engine is driven on the GL thread, so evalString must run there
            // rather than on the caller's thread.
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (jsonObject != null) {
                        try {
                            // escape so the JSON text survives as a single-quoted JS string literal
                            String escaped = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
                            String method = "cc.director.emit('InterfaceCall::onMessageFromPlatform','" + escaped + "')";
                            Log.i(TAG, method);
                            Cocos2dxJavascriptJavaBridge.evalString(method);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
    }

    public void RXY_systemSendMessage(int cmdid, String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Both "title" and "content" must be present, or the reply is "1". The smsto: URI
            // carries no number, so the SMS app asks the user for a recipient.
            String title = jsonObject.getString("title");
            String message = jsonObject.getString("content");
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:"));  // This ensures only SMS apps
            intent.putExtra("sms_body", message); // The message to be sent
            context.startActivity(intent);
            // "0" only means the SMS activity was started; it says nothing about whether a message
            // was sent.
            sendMessageToCocos(cmdid, "0");
        } catch (JSONException e) {
            e.printStackTrace();
            sendMessageToCocos(cmdid, "1");
        }
    }

    public void RXY_systemShareText(int cmdid, String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // title becomes the chooser's heading and content the shared text. A missing key gives
            // the reply "1" and shows no chooser.
            String title = jsonObject.getString("title");
            String message = jsonObject.getString("content");
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
// 打开系统分享窗体
            Intent chooserIntent = Intent.createChooser(shareIntent, title);
            context.startActivity(chooserIntent);
            // As with SMS, "0" is sent once the chooser opens, not when the user finishes sharing.
            sendMessageToCocos(cmdid, "0");
        } catch (JSONException e) {
            e.printStackTrace();
            sendMessageToCocos(cmdid, "1");
        }
    }

    /**
     * Buys the product content names ({"productId": ...}) on Google Play and answers its purchase
     * token, or "1" when the content is bad or the purchase fails or is cancelled.
     */
    public void RXY_StartCheckOut(Context mcontext,int cmdid,String content){
        final String productId;
        try {
            productId = new JSONObject(content).getString("productId");
        } catch (JSONException e) {
            e.printStackTrace();
            sendMessageToCocos(cmdid, "1");
            return;
        }
        // A new client is built for each request. The listener answers with the first purchase's
        // token only when the result is OK and the list is not empty; a cancel or error sends "1".
        final BillingClient billingClient = BillingClient.newBuilder(mcontext).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
                    sendMessageToCocos(cmdid, purchases.get(0).getPurchaseToken());
                } else {
                    sendMessageToCocos(cmdid, "1");
                }
            }
        }).enablePendingPurchases().build();
        // Connection is asynchronous, so the product query below runs only after setup reports OK;
        // any other setup result sends "1".
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    sendMessageToCocos(cmdid, "1");
                    return;
                }
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build();
                billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(), new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetailsList) {
                        // Fails with "1" when the query errs or the product id is unknown to Play,
                        // which shows up as an empty list.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
                            sendMessageToCocos(cmdid, "1");
                            return;
                        }
                        BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetailsList.get(0)).build();
                        // mcontext must be an Activity, because the billing flow is launched on
                        // it; its outcome comes back through the purchases listener above.
                        billingClient.launchBillingFlow((Activity) mcontext, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params)).build());
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect at any time sends "1" under the same cmdid.
                sendMessageToCocos(cmdid, "1");
            }
        });
    }

    /**
     * data is a JSON object whose fields become the event's parameters.
     */
    public void RXY_firebaselogEvents(String type, String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        Bundle bundle = new Bundle();
        // Integer and Long become long values and other numbers become doubles. Everything else,
        // including booleans, nested objects and JSONObject.NULL, is stored as its string. For
        // {"level":3,"score":1.5,"win":true}, level is the long 3, score the double 1.5, and win
        // the string "true".
        for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            if (value instanceof Integer || value instanceof Long) {
                bundle.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else {
                bundle.putString(key, value.toString());
            }
        }
        // Uses the static activity context, so init must have run first.
        FirebaseAnalytics.getInstance(context).logEvent(type, bundle);
    }

    public void RXY_firebaseSetUserProp(String key, String value) {
        FirebaseAnalytics.getInstance(context).setUserProperty(key, value);
    }

    public void RXY_firebaseSetUserID(String uid) {
        FirebaseAnalytics.getInstance(context).setUserId(uid);
    }

    public void RXY_getFirebaseMsgToken(int cmdid) {
        // Only a success listener is added, so a failed token request never reaches the game.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                sendMessageToCocos(cmdid, token);
            }
        });
    }

    public void RXY_clearFirebaseExtra() {
        // Clearing the shared static means later CMD_FIREBASE_GET_EXTRA calls answer "" until
        // AppActivity sets a new value.
        AppActivity.intentParam = null;
    }

    public String RXY_getFirebaseExtra() {
        String result = "";
        if (AppActivity.intentParam != null) {
            result = AppActivity.intentParam.toString();
        }
        return result;

    }


    public static void facebookLogin() {
        // These static entry points go straight to the FacebookHelper singleton, which init
        // prepared with the activity.
        FacebookHelper.getInstance().login();
    }

    public static void facebookLogout() {
        FacebookHelper.getInstance().logout();
    }

    public static void facebookInvite(String content) throws Throwable {
        // Declares Throwable, so callers must handle whatever invite raises; share below works the
        // same way.
        FacebookHelper.getInstance().invite(content);
    }

    public static void facebookShare(String content) throws Throwable {
        FacebookHelper.getInstance().share(content);
    }
}
