/*
 * Static helpers that report app and device facts and drive platform services, most of them
 * through the shared activity held in InterfaceCall.context, which must be set before those
 * methods run. getAppInfo gathers fixed and queried values into one JSON object. The battery and
 * location helpers reply later through InterfaceCall.sendMessageToCocos, using the callback id the
 * caller passed in, while the other helpers return their result at once.
 */
package main.utils;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.rummy.op34.R;

import java.util.Locale;

import main.InterfaceCall;

import org.json.JSONObject;

public class AppUtils {

    /**
     * The chained puts work because JSONObject.put returns the same object. If any getter throws,
     * the catch only prints the trace, and the object comes back holding just the keys put before
     * the failure, so readers must tolerate missing keys. Several values are fixed here:
     * appleLang, adid and localizedModel are empty, adtrack is "0" and langareacode is "zh-CN".
     */
    public static JSONObject getAppInfo() {
        JSONObject jb = new JSONObject();
        try {
            jb
                    .put("ver", getVersionName())
                    .put("appname", getAppName())
                    .put("bundleid", getBundleId())
                    .put("channel", getChannel())
                    .put("country", getCountry())
                    .put("appleLang", "")
                    .put("langareacode", "zh-CN")
                    .put("vercode", getVersionCode())
                    .put("adid", "")
                    .put("adtrack", "0")
                    .put("duid", getDuid())
                    .put("imei", getImei())
                    .put("name", android.os.Build.DEVICE)
                    .put("systemName", android.os.Build.VERSION.CODENAME)
                    .put("systemVersion", android.os.Build.VERSION.RELEASE)
                    .put("localizedModel", "")
                    .put("deviceModel", android.os.Build.MODEL);
            Log.i("Utils", "call: app info " + jb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jb;
    }

    /**
     * Answers callbackId once with the battery level in percent.
     */
    public static void initBatteryFilter(int callbackId) {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so a newly registered receiver gets the
        // current battery state straight away, without waiting for the next change.
        InterfaceCall.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering before replying keeps the answer to one message; otherwise every
                // later battery change would send again to the same callbackId.
                InterfaceCall.context.unregisterReceiver(this);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // The percentage uses integer division. For example, level 45 with scale 100 gives
                // "45", and level 3 with scale 4 gives 300 / 4 = "75". The value is sent as a
                // string.
                InterfaceCall.sendMessageToCocos(callbackId, String.valueOf(level * 100 / scale));
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static void vibrate(long millis) {
        // Zero means use the default, so vibrate(0) lasts 400 ms; any other value passes through
        // unchanged.
        if (millis == 0) millis = 400;
        Vibrator v = (Vibrator) InterfaceCall.context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(millis);
    }

    private static MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Works from any context, because the NEW_TASK flag lets a non-activity context start the
     * screen. If no activity handles the location settings action, it retries with the general
     * settings screen. If that also fails, it gives up without a message.
     */
    public static void openLocationSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // General settings activity
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public static void copyToClipboard(final String text) {
        // The clipboard write is posted to the UI thread, so callers on other threads can use this
        // method. The clip is labelled "text".
        InterfaceCall.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) InterfaceCall.context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", text);
                clipboard.setPrimaryClip(clip);
            }
        });
    }

    public static int getVersionCode() {
        // A fixed value, which getAppInfo also reports as vercode.
        return 1;
    }

    /**
     * Asks for fine location through TedPermission, which shows the permission_hint text on
     * denial. When permission is granted, it only checks that GPS or network location is enabled,
     * and replies with an error JSON to callbackId only when both are off. No other reply is sent
     * from here, and the method always returns null.
     */
    public static JSONObject requestLocation(final int callbackId) {
        TedPermission tedPermission = new TedPermission(InterfaceCall.context);
        tedPermission.setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                LocationManager locationManager = (LocationManager) InterfaceCall.context.getSystemService(Context.LOCATION_SERVICE);
                // Report an error when neither GPS nor network location is enabled
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    InterfaceCall.sendMessageToCocos(callbackId, "{\"error\":\"GPS is disabled\"}");
                }
            }
        }).setDeniedMessage(InterfaceCall.context.getString(R.string.permission_hint)).setPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}).check();
        return null;
    }

    public static boolean isPackageInstalled(String packageName) {
        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not on the
            // device, so reaching the next line means the package is installed.
            InterfaceCall.context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取版本名字
     *
     * @return 版本名字
     */
    public static String getVersionName() {
        // A fixed string rather than one read from the package manager.
        return "1.1";
    }

    public static String getAppName() {

        return InterfaceCall.context.getString(R.string.app_name);
    }

    public static String getBundleId() {
        return "com.rummy.op34";
    }

    public static String getChannel() {
        return "34";
    }

    public static String getCountry() {
        // The country code of the default locale, for example "US". It is an empty string when the
        // locale has no country.
        return Locale.getDefault().getCountry();
    }

    public static String getDuid() {
        // Reported as duid in getAppInfo.
        return Settings.Secure.getString(InterfaceCall.context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getClipboardText() {
        String ret = "";
        ClipboardManager clipboard = (ClipboardManager) InterfaceCall.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();

        // Only the first clip item is read. Items with no text, and an empty clipboard, both leave
        // the result as "".
        if (clip != null && clip.getItemAt(0) != null) {
            // Gets the first item from the clipboard data
            CharSequence text = clip.getItemAt(0).getText();
            if (text != null) {
                ret = text.toString();
            }
        }
        Log.d("Utils", "getTextFromClipboard: " + ret);
        return ret;
    }

    public static void restartApp() {
        Intent mStartActivity = InterfaceCall.context.getPackageManager().getLaunchIntentForPackage(InterfaceCall.context.getPackageName());
        // CLEAR_TOP makes the launcher activity come to the front with the activities above it in
        // the task removed.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        InterfaceCall.context.startActivity(mStartActivity);
    }

    public static String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) InterfaceCall.context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // A null device ID is reported as an empty string, so getAppInfo never stores null for
            // imei.
            return telephonyManager.getDeviceId() == null ? "" : telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // Android 10 and later, or a missing READ_PHONE_STATE permission, refuse the device ID.
            return "";
        }
    }

    /**
     * 获取电池状态
     */
    public static int getBatteryStatus() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver returns the current sticky battery intent without registering
        // anything, so nothing needs to be unregistered.
        Intent batteryStatus = InterfaceCall.context.registerReceiver(null, ifilter);

        // Returns a BatteryManager status constant, -1 when the extra is missing, and 0 when no
        // battery intent is available.
        return batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : 0;
    }
}
