/*
 * Checks the device commands through the bridge: battery, charging, network monitoring, URLs,
 * restart, vibration, clipboard, installed apps, location, sharing and SMS. Each test starts the
 * app fresh and reads the intents it started from the activity's shadow.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.provider.Settings;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowVibrator;

public class DeviceJobsTest extends AppTestSupport {

    @Before
    public void startApp() {
        start();
    }

    private Intent nextStarted() {
        // Returns and consumes the next started intent, or null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void batteryLevelIsAnsweredInPercent() throws Exception {
        call(InterfaceCall.CMD_GET_BATTERY, 11, "");
        // The level is answered as level × 100 / scale, so 50 out of 200 gives 25.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 200));
        idle();
        assertEquals("25", answer(11));
    }

    @Test
    public void chargingStatusIsAnswered() throws Exception {
        // The broadcast is sticky, so the status is already there when the command asks for it.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        call(InterfaceCall.CMD_CHARGING_STATUS, 46, "");
        assertEquals(String.valueOf(BatteryManager.BATTERY_STATUS_CHARGING), answer(46));
    }

    @Test
    public void networkLossAndReturnAreAnswered() throws Exception {
        call(InterfaceCall.CMD_MONITOR_NETWORK, 19, "");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(1);
        // Every registered callback gets a loss and then a return, so the game hears "0" and then
        // "1" under cmdid 19.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(network);
            callback.onAvailable(network);
        }
        assertEquals("[0, 1]", answers(19).toString());
    }

    @Test
    public void urlOpensInTheBrowser() throws Exception {
        call(InterfaceCall.CMD_OPEN_URL, 13, "{\"url\":\"https://example.org/\"}");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/", intent.getDataString());

        // Content that is not JSON starts nothing and answers an empty string.
        call(InterfaceCall.CMD_OPEN_URL, 14, "not json");
        assertNull(nextStarted());
        assertEquals("", answer(14));
    }

    @Test
    public void restartStartsTheLauncherOnTop() {
        call(InterfaceCall.CMD_RESTART_APP, 14, "");
        Intent intent = nextStarted();
        assertEquals("org.cocos2dx.javascript.AppActivity", intent.getComponent().getClassName());
        // CLEAR_TOP makes the relaunched AppActivity clear whatever sits above it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void vibratesForTheDefaultWhenNoDurationIsGiven() throws Exception {
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        // A duration of 0 falls back to 400 milliseconds.
        call(InterfaceCall.CMD_VIBRATE, 18, "{\"du\":0}");
        assertEquals(400, vibrator.getMilliseconds());
        call(InterfaceCall.CMD_VIBRATE, 18, "{\"du\":100}");
        assertEquals(100, vibrator.getMilliseconds());

        call(InterfaceCall.CMD_VIBRATE, 19, "not json");
        // This 400 is left over from the first call: malformed content does not vibrate at all and
        // answers "".
        assertEquals(400, vibrator.getMilliseconds());
        assertEquals("", answer(19));
    }

    @Test
    public void clipboardKeepsWhatWasCopied() throws Exception {
        call(InterfaceCall.CMD_COPY_TO_CLIPBOARD, 21, "{\"url\":\"https://example.org/r/7\",\"title\":\"room\"}");
        call(InterfaceCall.CMD_READ_CLIPBOARD, 30, "");
        // When both url and title are given, the url is what gets copied.
        assertEquals("https://example.org/r/7", answer(30));

        call(InterfaceCall.CMD_COPY_TO_CLIPBOARD, 22, "{\"title\":\"room\"}");
        call(InterfaceCall.CMD_READ_CLIPBOARD, 31, "");
        // Without a url the title is copied instead, and the copy command answers "".
        assertEquals("room", answer(31));
        assertEquals("", answer(22));
    }

    @Test
    public void installedAppsAreMarked() throws Exception {
        call(InterfaceCall.CMD_CHECK_APPS_INSTALL, 22, "[{\"appurl\":\"com.rummy.op34\"},{\"appurl\":\"com.example.none\"}]");
        JSONArray apps = new JSONArray(answer(22));
        // The app's own package counts as installed and gets isInstalled 1, while an unknown
        // package gets no isInstalled field at all.
        assertEquals(1, apps.getJSONObject(0).getInt("isInstalled"));
        assertFalse(apps.getJSONObject(1).has("isInstalled"));

        call(InterfaceCall.CMD_CHECK_APPS_INSTALL, 23, "[{\"name\":\"no appurl\"}]");
        // An entry without appurl produces no answer.
        assertNull(answer(23));
    }

    @Test
    public void locationCheckReportsGpsDisabled() throws Exception {
        // The permission is granted so that the command reaches the provider check; with the GPS
        // and network providers both off, the answer is the error object.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        call(InterfaceCall.CMD_GET_LOCATION, 26, "");
        assertEquals("{\"error\":\"GPS is disabled\"}", answer(26));
    }

    @Test
    public void locationSettingsOpen() {
        call(InterfaceCall.CMD_OPEN_GPS, 41, "");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void shareAndSmsStartTheirIntents() throws Exception {
        call(InterfaceCall.CMD_SYSTEM_SHARE_TEXT, 48, "{\"title\":\"Invite\",\"content\":\"join room 7\"}");
        // The share goes out wrapped in a chooser, whose EXTRA_INTENT carries the text.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("join room 7", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("0", answer(48));

        call(InterfaceCall.CMD_SYSTEM_SEND_MESSAGE, 49, "{\"title\":\"Invite\",\"content\":\"join room 7\"}");
        Intent sms = nextStarted();
        assertEquals("smsto:", sms.getDataString());
        assertEquals("join room 7", sms.getStringExtra("sms_body"));
        assertEquals("0", answer(49));

        call(InterfaceCall.CMD_SYSTEM_SEND_MESSAGE, 50, "{\"content\":\"join room 7\"}");
        // Without a title the SMS command answers "1" and starts nothing.
        assertEquals("1", answer(50));
        assertNull(nextStarted());
    }
}
