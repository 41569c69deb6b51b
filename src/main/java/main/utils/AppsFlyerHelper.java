/*
 * Wraps the AppsFlyer SDK in one shared helper. init must run first: it starts the SDK once and
 * stores the context that trackEvent and getAppsFlyerUid pass to it.
 */
package main.utils;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppsFlyerHelper {
    private static final String AF_DEV_KEY = "YOUR_AF_DEV_KEY";
    private static AppsFlyerHelper instance;
    private Context context;

    public static AppsFlyerHelper getInstance() {
        if (instance == null) {
            instance = new AppsFlyerHelper();
        }
        return instance;
    }

    /**
     * AppsFlyer is initialised and started on the first call only.
     */
    public void init(Activity activity) {
        if (context != null) return;
        // The application context is kept rather than the activity, so the helper does not hold
        // the activity alive.
        context = activity.getApplicationContext();
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, null, context);
        AppsFlyerLib.getInstance().start(context);
    }

    /**
     * data is a JSON object whose fields become the event's values.
     */
    public void trackEvent(String eventName, String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        Map<String, Object> eventValues = new HashMap<>();
        // Values are copied as JSONObject.get returns them, so {"round":2} becomes {round=2} and
        // nested objects stay JSONObjects. Malformed data throws before anything is logged.
        for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
            String key = keys.next();
            eventValues.put(key, jsonObject.get(key));
        }
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);
    }

    public void setCustomerUserId(String uid) {
        AppsFlyerLib.getInstance().setCustomerUserId(uid);
    }

    public String getAppsFlyerUid() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }
}
